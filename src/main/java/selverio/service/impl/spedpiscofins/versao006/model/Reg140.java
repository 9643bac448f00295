package selverio.service.impl.spedpiscofins.versao006.model;

/**
 * Holds one establishment (0140) record of the SPED PIS/COFINS file, as read by the BD utilities
 * and written by the block writers.
 */
public class Reg140 {
}
