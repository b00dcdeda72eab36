// Stand-in for an object-pool marker interface (obfuscated h0.b_2); no member is used.
package h0

interface b_2
