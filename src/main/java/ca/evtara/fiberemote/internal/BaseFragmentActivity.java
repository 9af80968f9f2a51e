package ca.evtara.fiberemote.internal;

/**
 * The base of the live activities, under the name they and their inject adapters use. Injection
 * from the application graph, view binding, fonts, orientation, route handlers and attachables all
 * come from BaseAppCompatActivity, whose injected fields BaseFragmentActivity$$InjectAdapter fills.
 */
public class BaseFragmentActivity extends BaseAppCompatActivity
{
}
