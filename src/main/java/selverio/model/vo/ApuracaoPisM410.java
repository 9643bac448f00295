/*
 * Persists one detail row of APURACAO_PIS_M410: a gross revenue amount with a complementary
 * description, tied to a parent ApuracaoPisM400, a NaturezaReceitaPisCofins and a PlanoConta. This
 * side's apuracaoPisM400 property writes the foreign key, so the parent's list stores only rows
 * whose back reference points at it. Mapping on the getters gives property access, and identity
 * follows the generated key.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_PIS_M410")
@DinamycReportClass(name = "Apuracao Pis M410")
public class ApuracaoPisM410 implements Serializable{

	/**
	 * Null until GEN_APURACAO_PIS_M410 supplies it on persist.
	 */
	private Long identificador;
	/**
	 * Lazy link whose property fills id_apuracao_pis_m400. Set it to the owning ApuracaoPisM400
	 * before saving, or the row is stored with that column empty.
	 */
	private ApuracaoPisM400 apuracaoPisM400;
	/**
	 * Starts at 0.0, so an unset amount is stored as zero, not NULL.
	 */
	private Double valorReceitaBruta = 0.0;
	private String descricaoComplementar;
	private NaturezaReceitaPisCofins naturezaReceitaPisCofins;
	private PlanoConta planoConta;

	@Id
	@Column(name = "ID_APURACAO_PIS_M410", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M410")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis_m400")
	@DinamycReportMethods(name = "Apuracao Pis M400")
	@ForeignKey(name = "FK_APURACAO_PIS_M410_AP_M400")
	public ApuracaoPisM400 getApuracaoPisM400() {
		return apuracaoPisM400;
	}

	public void setApuracaoPisM400(ApuracaoPisM400 apuracaoPisM400) {
		this.apuracaoPisM400 = apuracaoPisM400;
	}

	@Column(name = "vr_receita_bruta", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Receita Bruta")
	public Double getValorReceitaBruta() {
		return valorReceitaBruta;
	}

	public void setValorReceitaBruta(Double valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}

	/**
	 * The column holds up to 200 characters, and this class does not trim longer text.
	 */
	@Column(name = "descricao_compl", length = 200)
	@DinamycReportMethods(name = "Descricao Complementar")
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String descricaoComplementar) {
		this.descricaoComplementar = descricaoComplementar;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_nat_receita_pis_cofins")
	@DinamycReportMethods(name = "Nat Receita Pis Cofinss")
	@ForeignKey(name = "FK_APURACAO_PIS_M410_NAT_REC")
	public NaturezaReceitaPisCofins getNaturezaReceitaPisCofins() {
		return naturezaReceitaPisCofins;
	}

	public void setNaturezaReceitaPisCofins(NaturezaReceitaPisCofins naturezaReceitaPisCofins) {
		this.naturezaReceitaPisCofins = naturezaReceitaPisCofins;
	}

	@Override
	public String toString(){
		return super.toString();
	}

	/**
	 * An identifier match decides for saved rows. When either identifier is null, only the same
	 * instance is equal. Example: two fresh rows with the same amount and description are unequal.
	 */
	@Override
	public boolean equals(final Object other){
		if (!(other instanceof ApuracaoPisM410))
			return false;
		if(getIdentificador() != null && ((ApuracaoPisM410)other).getIdentificador() != null){
			ApuracaoPisM410 castOther = (ApuracaoPisM410) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
	
	/**
	 * Uses the identifier alone, so the value is stable only after persisting assigns one.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	

	/**
	 * Lazy link to the account with its own foreign key name. If it was never loaded, reading it
	 * outside an open session throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_plano_conta")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_APURACAO_PIS_M410_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
}
