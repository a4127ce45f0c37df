/*
 * Final class with no members, so it offers nothing to call or read.
 */
package kr.co.dalraria.global.everytown;

public final class Manifest
{
}
