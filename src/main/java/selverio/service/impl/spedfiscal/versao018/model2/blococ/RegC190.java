/*
 * Mutable holder for one summary line keyed by incidence code, CFOP and ICMS rate, carrying the
 * totals for that key plus an observation code and a partial RegC191 total. equals and hashCode
 * use only the three key fields, so two instances with different totals still compare equal, which
 * lets a HashMap or HashSet hold one entry per key combination.
 */
package selverio.service.impl.spedfiscal.versao018.model2.blococ;

import java.util.Objects;

public class RegC190 {
	
	private String incidenciaIcms;
	private String cfop;
	/**
	 * The eight numeric fields start at 0d, so sums can add to them without a null check; a setter
	 * given null overrides this.
	 */
	private Double aliquotaIcms = 0d;
	private Double valorOperacao = 0d;
	private Double bcCalculoIcms = 0d;
	private Double valorIcms = 0d;
	private Double bcCalculoIcmsSt = 0d;
	private Double valorIcmsST = 0d;
	private Double valorNaoTribIcms = 0d;
	private Double valorIpi = 0d;

    // Cod. Observação do RegC195
	private Long observacoesLv;
    
    // Totalizador Parcial FCP C191
	private RegC191 regC191;

    /**
     * Sets valorNaoTribIcms to 0d again after its field initializer; the other fields keep their
     * own initializers.
     */
    public RegC190() {
        valorNaoTribIcms = 0d;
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
     * Compares incidenciaIcms and cfop with String.equals and the rates by primitive value,
     * ignoring all totals, observacoesLv and regC191. For example, rates 18.0 and 18.0 match even
     * as separate Double objects, and 0.0 matches -0.0. A null incidenciaIcms, cfop or
     * aliquotaIcms on this object, or a null rate on obj, throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RegC190))
            return false;
        RegC190 r = (RegC190) obj;
        return this.getIncidenciaIcms().equals(r.getIncidenciaIcms()) &&
                this.getCfop().equals(r.getCfop()) &&
                this.getAliquotaIcms().doubleValue() == r.getAliquotaIcms().doubleValue();
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances share a hash;
     * Objects.hash accepts null strings, and a null rate hashes as 0.0.
     */
    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so rates equal under == also hash alike.
        double aliquota = aliquotaIcms == null ? 0.0 : aliquotaIcms.doubleValue() + 0.0;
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

    /**
     * Stored by reference, so later edits to the RegC191 object show through this record.
     */
    public void setRegC191(RegC191 regC191) {
        this.regC191 = regC191;
    }
}
