package com.dralanor.itch.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.property.ItchSimplePropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.AbstractAnnotationHalfExclusivePredicate;
import com.dralanor.itch.core.qualifier.ItchNamedExclusivePredicate;
import com.dralanor.itch.core.qualifier.ItchNamedPredicate;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A scope set up the way the core scope is: the predicates first, then providers, singletons and
 * an injector.
 */
public class ItchScopeTest {

    @interface RetryQualifier {
    }

    static class RetryQualifierPredicate extends AbstractAnnotationHalfExclusivePredicate {
        RetryQualifierPredicate() {
            super(RetryQualifier.class);
        }
    }

    static class Queue {
    }

    static class Strategy {
    }

    static class Connector {
        Queue queue;
    }

    static class TestScope extends ItchScope {
        @Override
        protected void initialize() {
            registerProviderPredicate(new RetryQualifierPredicate());
            registerProviderPredicate(new ItchNamedPredicate());
            registerProviderPredicate(new ItchNamedExclusivePredicate());
            registerInjector(Connector.class, new ItchInjector<Connector>(this) {
                @Override
                public void inject(Connector object) {
                    object.queue = itchScope.get(Queue.class, ItchQualifierValues.empty());
                }
            });
        }
    }

    private static ItchNewInstanceProvider<Strategy> newStrategyProvider() {
        return new ItchNewInstanceProvider<Strategy>() {
            @Override
            public Strategy get() {
                return new Strategy();
            }
        };
    }

    @Test
    public void singletonProviderCreatesOneInstanceWhileAPlainProviderCreatesOneEachTime() {
        TestScope singletonScope = new TestScope();
        singletonScope.addProvider(Strategy.class, newStrategyProvider(), true);
        TestScope plainScope = new TestScope();
        plainScope.addProvider(Strategy.class, newStrategyProvider());

        assertNotNull(singletonScope.get(Strategy.class));
        assertSame(singletonScope.get(Strategy.class), singletonScope.get(Strategy.class));
        assertNotSame(plainScope.get(Strategy.class), plainScope.get(Strategy.class));
    }

    @Test
    public void qualifiedProviderAnswersOnlyQualifiedLookupsAndThoseFallBackToUnqualifiedOnes() {
        TestScope scope = new TestScope();
        Queue queue = new Queue();
        scope.addSingleton(Queue.class, queue);
        ItchQualifierValues retry = ItchQualifierValues.qualifier(RetryQualifier.class).build();
        scope.addProvider(Strategy.class, newStrategyProvider(), false, retry);

        assertNull(scope.get(Strategy.class, ItchQualifierValues.empty()));
        assertNotNull(scope.get(Strategy.class, ItchQualifierValues.qualifier(RetryQualifier.class).build()));
        assertSame(queue, scope.get(Queue.class, retry));
    }

    @Test
    public void injectFillsTheObjectThroughTheInjectorRegisteredForItsClass() {
        TestScope scope = new TestScope();
        Queue queue = new Queue();
        scope.addSingleton(Queue.class, queue);
        Connector connector = new Connector();

        scope.inject(connector);

        assertSame(queue, connector.queue);
    }

    @Test
    public void propertyResolverFillsVariablesThenPropertiesAndLeavesUnknownPlaceholders() {
        TestScope scope = new TestScope();
        Map<String, Object> properties = new HashMap<>();
        properties.put("ws.baseurl", "https://host.test");
        properties.put("tvAccount", "from-properties");
        scope.addSingleton(ItchPropertyResolver.class, new ItchSimplePropertyResolver(properties));

        String resolved = scope.getPropertyResolver().resolve("{ws.baseurl}/api/{tvAccount}/x/{unknown}",
                Collections.<String, Object>singletonMap("tvAccount", 42));

        assertEquals("https://host.test/api/42/x/{unknown}", resolved);
    }
}
