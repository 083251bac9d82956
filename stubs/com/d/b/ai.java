// Stands in for the obfuscated Picasso.LoadedFrom (com.d.b.ai).
package com.d.b;

public enum ai { MEMORY, DISK, NETWORK }
