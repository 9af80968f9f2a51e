/*
 * Builds and checks signed, encoded licence messages. encodeMessage puts the time, ids, payload
 * and device into a "|"-joined line, appends PlatformLoader.getStringValue of that line, derives a
 * key, and passes both to PlatformLoader.invokePlatform. decodeMessage chooses a key set from an
 * optional numeric "<type>_" prefix, decodes, and passes the text to parseAndValidate, which fills
 * the public fields only when every check passes. Key material comes from a 9×5 character-code
 * table, a seeded table or token set by setSeed, or a file when filePath is set. reset drops all
 * of that state.
 */
package com.cytetor;

import com.cytetor.drm.common.Constants;

public final class DrmMessenger {
    public String expireTime;
    public String ownerId;
    public String signature;
    public boolean valid;
    /**
     * Table chosen by buildTableKey, kept until reset or setSeed clears it.
     */
    public String[][] tableCache;
    
    /**
     * seedData is raw token text for seedCalc; seeded switches key and table derivation to the
     * token.
     */
    private byte[] seedData;
    private boolean seeded;
    
    public String accountId;
    public String productId;
    public String deviceId;
    public String filePath;
    /**
     * Turns seedData plus accountId, productId and deviceId into the long used as seeded key
     * material.
     */
    public PaddingCodec seedCalc;
    
    private static final byte[] keyA = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static final byte[] keyB = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Each table has 9 rows of 5 "^@<code>" cells. decodeMessage uses tableB with keyB only for
     * prefix 2; every other path uses tableA with keyA.
     */
    private static final String[][] tableA = { { "^@65", "^@72", "^@83", "^@73", "^@77" }, { "^@36", "^@50", "^@55", "^@91", "^@94" }, { "^@75", "^@90", "^@85", "^@73", "^@65" }, { "^@48", "^@54", "^@50", "^@60", "^@61" }, { "^@69", "^@80", "^@77", "^@69", "^@82" }, { "^@43", "^@35", "^@53", "^@126", "^@64" }, { "^@68", "^@78", "^@79", "^@77", "^@73" }, { "^@55", "^@41", "^@49", "^@42", "^@37" }, { "^@78", "^@65", "^@79", "^@84", "^@67" } };
    private static final String[][] tableB = { { "^@97", "^@44", "^@76", "^@51", "^@53" }, { "^@32", "^@91", "^@78", "^@114", "^@123" }, { "^@122", "^@99", "^@100", "^@79", "^@62" }, { "^@100", "^@120", "^@112", "^@126", "^@90" }, { "^@110", "^@76", "^@37", "^@89", "^@48" }, { "^@82", "^@120", "^@37", "^@49", "^@120" }, { "^@75", "^@97", "^@51", "^@60", "^@94" }, { "^@97", "^@90", "^@82", "^@47", "^@39" }, { "^@98", "^@100", "^@64", "^@38", "^@58" } };
    
    /**
     * For type-2 messages these replace the caller's clientId and clientKey.
     */
    private static String id = "CLIENT_ID_PLACEHOLDER";
    private static String id2 = "CLIENT_SECRET_PLACEHOLDER";

	public DrmMessenger()
	{
		// reset leaves seedCalc alone, so creating it afterwards is enough.
		this.reset();
        this.valid = false;
        this.seedCalc = new PaddingCodec();
	}
	
    // Builds "time|owner|client|payload|device|extra" and appends its signature
    private String signMessage(String payload, String clientId, String deviceId, String extra, String ownerId) {
         // encodeMessage passes (abid, userInfo, deviceId, extra, optional), so the fields are
         // time, optional, userInfo, abid, deviceId, extra. parseAndValidate reads them back as
         // time, owner, client id, payload, device.
         String line = PlatformLoader.currentTimeMillis() + "";
         String[] fields = { line, ownerId, clientId, payload, deviceId, extra };
         line = AnalyticsRecorder.join(fields, "|");
         String ver = PlatformLoader.getStringValue(line);
         
         // The appended value makes the line seven fields long, the count parseAndValidate
         // requires.
         line += "|" + ver;
    	 return line;
    }
	
    // Each cell is "^@" followed by a character code
    private String tableToString(String[][] table, boolean withDashes) {
        // Each cell's digits after "^@" become one char, so a row becomes a 5-char string. A 9×5
        // table joined with dashes gives 45 + 8 = 53 characters. A cell whose tail is not an
        // integer throws NumberFormatException.
        String[] rows = new String[table.length];
        for (int j = 0; j < table.length; j++) {
          String str = "";
          for (int i = 0; i < table[j].length; i++) {
            str = str + (char)Integer.parseInt(table[j][i].substring(2));
          }
          rows[j] = str;
        }
        String rRet = AnalyticsRecorder.join(rows, (withDashes) ? "-" : "");
        
        return rRet;
      }
    
    /**
     * Every failed check returns silently without touching the public fields. decodeMessage has
     * already set valid to false, so it stays false.
     */
    private void parseAndValidate(String inStr, String expectedId, String expectedDeviceId, String numericValue, String allowedOwners, boolean checkDevice) {
        if (inStr == null || inStr.trim().length() == 0)
          return;
        
        String[] fields = AnalyticsRecorder.split(inStr, "|");
        if (7 != fields.length)
          return;
        
        // The last field is checked by recomputing getStringValue over the fields truncateArray
        // keeps and comparing the result.
        String publicSignature = fields[(fields.length - 1)];
        
        String localSignature = AnalyticsRecorder.join(AnalyticsRecorder.truncateArray(fields, 0, fields.length - 2), "|");
        
        localSignature = PlatformLoader.getStringValue(localSignature);
        
        String publicTime = fields[0];
        String publicOwnerId = fields[1];
        
        String publicId = fields[2];
        
        String publicSignature1 = fields[3];
        
        String publicDeviceId = fields[4];
        
        // A time that does not parse leaves l at -1, so expireTime becomes "-1".
        long l = -1L;
        try
        {
          l = Long.parseLong(publicTime);
        }
        catch (Exception ignored)
        {
        }
        
        if (numericValue != null && numericValue.trim().length() != 0)
          Long.parseLong(numericValue);
             
        if (publicSignature1 == null || publicSignature1.trim().length() == 0)
          return;
        if (!publicSignature.equals(localSignature))
          return;
        // A null or blank allowedOwners skips this check; otherwise the owner id must occur as a
        // substring of it.
        if (allowedOwners != null && allowedOwners.trim().length() != 0 && !allowedOwners.contains(publicOwnerId))
          return;
        if (!publicId.equals(expectedId))
          return;
        // Device binding is enforced only when checkDevice is true, which decodeMessage sets
        // unless the connection is stopped.
        if ((checkDevice) && (!publicDeviceId.equals(expectedDeviceId)))
          return;
        this.signature = publicSignature1;
        this.expireTime = String.valueOf(l);
        this.ownerId = publicOwnerId;
        this.valid = true;
      }

      /**
       * Feeds the dashed table key, abId and userId to PlatformLoader.readBytes. When exactly 16
       * bytes come back, key byte i is output[i] ^ output[i+8]. Any other result leaves the new
       * 8-byte array at its default bytes.
       */
      private byte[] deriveHalfKey(String abId, String userId) {
        String paramIds = buildTableKey() + "|" + abId + "|" + userId;
        byte[] rawMessage = paramIds.getBytes();
        byte[] output = PlatformLoader.readBytes(rawMessage, 0, paramIds.length());
        byte[] halfKey = new byte[8];
        if ((output != null) && (output.length == 16)) {
          for (int i = 0; i < 8; i++) {
            halfKey[i] = output[i];
            halfKey[i] = (byte)(halfKey[i] ^ output[(i + 8)]);
          }
        }
        
        return halfKey;
      }
      
      /**
       * Picks dataKey from one of three sources: the file when filePath is set, the decoded token
       * when seeded, or else the table string without dashes. It then XORs
       * PlatformLoader.readBytes of dataKey + inStr with readBytes of key, byte by byte. Returns
       * null only when BlockDecryptor.decrypt yields null.
       */
      private byte[] buildKeyBytes(String key, String inStr, String[][] table)
      {
        byte[] keyBytes = null;
        String dataKey = null;
        
        if (this.filePath != null)
        {
          byte[] fileData = BlockDecryptor.decrypt(this.filePath, null);
          if (fileData == null)
          {
            return keyBytes;
          }
          
          boolean flag = false;
          String fileDataStr = new String(fileData);
          
          try
          {
            // File text parsing to a non-zero number is used as-is. Zero or non-numeric text,
            // including a NumberFormatException caught below, falls back to the table string.
            if (0L != Long.parseLong(fileDataStr)) {
              flag = true;
            }
            else {
            	fileDataStr = null;
            	flag = false;
            }
            dataKey = fileDataStr;
          }
          catch (NumberFormatException e) {}
          
          if (!flag) {
        	  dataKey = tableToString(table, false);
          }
        }
        else if (this.seeded)
        {
          // The table argument is not used here; the token alone supplies dataKey.
          long tsKey = 0;
          if ((this.seedData != null) && (this.seedData.length != 0))
          {
        	  PaddingCodec codec = null;
        		  codec = this.seedCalc;
        	  tsKey = codec.decodeToken(new String(this.seedData), this.accountId, this.productId, this.deviceId);
          }
          
          dataKey = String.valueOf(tsKey);
        }
        else
        {
        	  dataKey = tableToString(table, false);
        }
        
        String keyStr = dataKey + inStr;
        byte[] msgbuff = keyStr.getBytes();
        byte[] keybuff = PlatformLoader.readBytes(msgbuff, 0, keyStr.length());
        byte[] passbuff = key.getBytes();
        byte[] newkeybuff = PlatformLoader.readBytes(passbuff, 0, key.length());
        // Iterates over keybuff's length, so newkeybuff must be at least as long.
        for (int i = 0; i < keybuff.length; i++) {
          keybuff[i] = ((byte)(keybuff[i] ^ newkeybuff[i]));
        }
        
        return keybuff;
      }
      
      /**
       * On first use, picks tableA, or when seeded a SeededTableBuilder table built from the
       * decoded token. It caches the choice in tableCache so the token is decoded once per
       * setSeed, and returns the dashed string.
       */
      private String buildTableKey()
      {
        String[][] table = this.tableCache;
        if (table == null)
        {
          table = tableA;
          if (this.seeded)
          {
            long tsKey = 0;
            if ((this.seedData != null) && (this.seedData.length != 0))
            {
              PaddingCodec codec = this.seedCalc;
              tsKey = codec.decodeToken(new String(this.seedData), this.accountId, this.productId, this.deviceId);
            }
            
            SeededTableBuilder builder = new SeededTableBuilder(tsKey);
            table = builder.table;
          }
          
          this.tableCache = table;
          table = this.tableCache;
        }
        String KeyStr = tableToString(table, true);
    	return KeyStr;
      }
      
      /**
       * flag 0 returns the invokePlatform output with no prefix. flag 1 returns "1_" plus the
       * output, matching decodeMessage's prefix parsing. Any other flag, or a null key from
       * buildKeyBytes, returns "". userInfo and paramName serve as the id and key that
       * decodeMessage later receives as clientId and clientKey.
       */
      public final String encodeMessage(String abid, String userInfo, String paramName, String deviceId, String extra, String optional, int flag)
      {
        String[] result = { "" };
        byte[] cipherKey = null;
        byte[] seed = keyA;
        String signature = null;
        String[][] table = tableA;
        String abID = abid;
        String inID = userInfo;
        
        signature = signMessage(abID, inID, deviceId, extra, optional);
     
        switch (flag)
        {
	        case 0: 
	          cipherKey = deriveHalfKey(inID, paramName);
	          
	          String res = PlatformLoader.invokePlatform(0, signature, cipherKey, seed, Constants.MODE_ENCODE);
	          
	          result[0] = res;
	          break;
	        case 1: 
	          cipherKey = buildKeyBytes(inID, paramName, table);
	          if (cipherKey == null) {
	        	break;
	          }
	          
	          String signatureStr = signature;
	          signatureStr = PlatformLoader.invokePlatform(1, signatureStr, cipherKey, seed, Constants.MODE_ENCODE);
	          
	          result[0] = (flag + "_" + signatureStr);
	          break;
	    }
	      String uRet = result[0];
	      
	      return uRet;
      }
      
      /**
       * Leaves valid, signature, expireTime, ownerId and seedCalc unchanged.
       */
      public final void reset()
      {
        this.seeded = false;
        this.filePath = null;
        this.seedData = null;
        this.tableCache = null;
        this.accountId = null;
        this.productId = null;
        this.deviceId = null;
      }
      
      public final void decodeMessage(String signature, String clientId, String clientKey, String deviceId, String numericValue, String allowedOwners, ConnectionState state)
      {
        // Cleared first, so every early return reports an invalid message.
        this.valid = false;
        int flag = 0;
        String result = "";
        byte[] seed = null;
        String[][] table = null;
        String query = clientId;
        String ownerId = clientKey;
        String msg = signature;
        byte[] buff = null;
        String owner = null;
        
        if (msg == null || msg.trim().length() == 0)
          return;

        // An optional "<type>_" prefix selects the key set
        int idx = msg.indexOf('_');
        String prefix = "";
        
        // "1_abc" gives flag 1 with body "abc". Text without '_' stays flag 0 and is decoded
        // whole. "1_" or "x_abc" returns early.
        if (idx != -1)
        {
          if (idx == msg.length() - 1) {
        	  return;
          }
    	  prefix = msg.substring(0, idx);
    	  try {
            flag = Integer.parseInt(prefix);
    	  } catch (NumberFormatException e) {
    		  return;
    	  }
        }
        
        // Type 2 uses the fixed ids, tableB and keyB, and drops the owner restriction.
        if (flag == 2)
        {
          table = tableB;
          seed = keyB;
          query = id;
          ownerId = id2;
          owner = null;
        }
        else
        {
          table = tableA;
          seed = keyA;
          query = clientId;
          ownerId = clientKey;
          owner = allowedOwners;
        }
       
        
        switch (flag)
        {
	        case 1:
	        case 2:
	        	
	        	buff = buildKeyBytes(query, ownerId, table);
	        	if (buff == null) {
	        	return;
	        	}

	        	String body = msg.substring(idx + 1);
	        	result = PlatformLoader.invokePlatform(1, body, buff, seed, Constants.MODE_DECODE);
	        	break;
	        case 0: 
	          buff = deriveHalfKey(query, ownerId);
	          
	          result = PlatformLoader.invokePlatform(0, msg, buff, seed, Constants.MODE_DECODE);
	          break;
	        // Any other number, such as 3 or a negative prefix, is rejected.
	        default:
	          return;
      }
      

      // query is also the id that field 2 of the decoded line must equal.
      parseAndValidate(result, query, deviceId, numericValue, owner, state != ConnectionState.stopped);
    }
    
      /**
       * Stores the array reference, and clears tableCache so the next buildTableKey rebuilds from
       * the new token.
       */
      public final void setSeed(byte[] seedData, String accountId, String productId, String deviceId)
      {
        this.seedData = seedData;
        this.seeded = true;
        this.tableCache = null;
        this.accountId = accountId;
        this.productId = productId;
        this.deviceId = deviceId;
      }
}
