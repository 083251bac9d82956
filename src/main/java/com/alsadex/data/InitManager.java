package com.alsadex.data;

// The same thing under the name GEMainActivity uses.
public class InitManager extends EventManager {
}
