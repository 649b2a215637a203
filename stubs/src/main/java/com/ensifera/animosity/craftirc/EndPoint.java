// Stand-in for CraftIRC's EndPoint: a source or target of relayed messages; the stand-in calls no members.
package com.ensifera.animosity.craftirc;

public interface EndPoint {
}
