package selverio.service.impl.spedpiscofins.versao006.model;

/**
 * Holds one establishment CNPJ of block C (C010) record of the SPED PIS/COFINS file, as read by
 * the BD utilities and written by the block writers.
 */
public class RegCNPJ {

    /**
     * Held as a String, so leading zeros in the CNPJ are kept.
     */
    private String cnpj;

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }
}
