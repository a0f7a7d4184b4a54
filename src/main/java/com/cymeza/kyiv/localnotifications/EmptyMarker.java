package com.cymeza.kyiv.localnotifications;

public final class EmptyMarker { 
}
