// Stand-in for Capacitor's JSArray: a plain JSONArray.
package com.getcapacitor;

import org.json.JSONArray;

public class JSArray extends JSONArray {}
