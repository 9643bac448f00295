/*
 * Mutable holder for one summary row: an incidence code, a cfop, a rate and seven amounts, plus an
 * optional observacoesLv id and an optional RegC191 holding further amounts. Amounts start at
 * zero. equals and hashCode look only at incidenciaIcms, cfop and aliquotaIcms, so in a HashMap or
 * HashSet rows sharing those three values fall on one key whatever their amounts.
 */
package selverio.service.impl.spedfiscal.versao019.model2.blococ;

import java.util.Objects;

public class RegC190 {

    private String incidenciaIcms;
    private String cfop;
    /**
     * Numeric fields default to 0D so callers can add to them without a null check; passing null
     * to a setter replaces the zero with null.
     */
    private Double aliquotaIcms = 0D;
    private Double valorOperacao = 0D;
    private Double bcCalculoIcms = 0D;
    private Double valorIcms = 0D;
    private Double bcCalculoIcmsSt = 0D;
    private Double valorIcmsST = 0D;
    private Double valorNaoTribIcms = 0D;
    private Double valorIpi = 0D;
    /**
     * Both observacoesLv and regC191 stay null until set, and neither takes part in equals or
     * hashCode.
     */
    private Long observacoesLv;
    private RegC191 regC191;
    

    public RegC190() {
		super();
		valorNaoTribIcms = 0D;
	}

	public String getIncidenciaIcms() {
        return incidenciaIcms;
    }

    public void setIncidenciaIcms(String incidenciaIcms) {
        this.incidenciaIcms = incidenciaIcms;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(Double valorOperacao) {
        this.valorOperacao = valorOperacao;
    }

    public Double getBcCalculoIcms() {
        return bcCalculoIcms;
    }

    public void setBcCalculoIcms(Double bcCalculoIcms) {
        this.bcCalculoIcms = bcCalculoIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getBcCalculoIcmsSt() {
        return bcCalculoIcmsSt;
    }

    public void setBcCalculoIcmsSt(Double bcCalculoIcmsSt) {
        this.bcCalculoIcmsSt = bcCalculoIcmsSt;
    }

    public Double getValorIcmsST() {
        return valorIcmsST;
    }

    public void setValorIcmsST(Double valorIcmsST) {
        this.valorIcmsST = valorIcmsST;
    }

    public Double getValorNaoTribIcms() {
        return valorNaoTribIcms;
    }

    public void setValorNaoTribIcms(Double valorRedBC) {
        this.valorNaoTribIcms = valorRedBC;
    }

    public Double getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(Double valorIpi) {
        this.valorIpi = valorIpi;
    }

    /**
     * hashCode is overridden to match, so equal rows land in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        if(!(o instanceof RegC190))
            return false;

        RegC190 r = (RegC190) o;

        // Rows match when both strings are equal and the rates compare equal with ==. Example: two
        // rows with incidence "A", cfop "X" and rate 12.0 are equal even if one has valorOperacao
        // 100.0 and the other 250.0. Because of ==, 0.0 and -0.0 match and a NaN rate matches
        // nothing. This row's three key fields and the other row's rate must be non-null, or a
        // NullPointerException is thrown.
        return getIncidenciaIcms().equals(r.getIncidenciaIcms())
                && getCfop().equals(r.getCfop())
                && getAliquotaIcms().doubleValue() == r.getAliquotaIcms();
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
        // Objects.hash accepts null strings, so hashCode never throws, even for a row whose equals
        // would.
        return Objects.hash(incidenciaIcms, cfop, aliquota);
    }

	public Long getObservacoesLv() {
		return observacoesLv;
	}

	public void setObservacoesLv(Long observacoesLv) {
		this.observacoesLv = observacoesLv;
	}

	public RegC191 getRegC191() {
		return regC191;
	}

	public void setRegC191(RegC191 regC191) {
		this.regC191 = regC191;
	}
}
