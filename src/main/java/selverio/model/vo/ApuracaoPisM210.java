/*
 * Persists one row of APURACAO_PIS_M210, which holds a set of amounts linked to a parent
 * ApuracaoPisM200 and a CodigoContribuicaoSocialPisCofins. It also owns two child lists,
 * ApuracaoPisM211 and ApuracaoPisM220, whose rows point back to this one. @Id sits on a getter, so
 * Hibernate uses property access and reads and writes each column through the getters and setters,
 * not the fields. Saving or deleting this entity cascades to both child lists. Equality rests on
 * the generated identifier once both sides have one.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "APURACAO_PIS_M210")
@DinamycReportClass(name = "Apuracao Pis M210")
public class ApuracaoPisM210 implements Serializable{

	/**
	 * Stays null until the entity is persisted and the GEN_APURACAO_PIS_M210 sequence supplies a
	 * value. Both equals and hashCode read it.
	 */
	private Long identificador;
	private ApuracaoPisM200 apuracaoPisM200;
	private CodigoContribuicaoSocialPisCofins codigoContribuicaoSocialPisCofins;
	/**
	 * The amounts start at 0.0, so a new row stores zeros rather than NULL unless a setter is
	 * passed null. Nothing in this class derives one amount from another, so the caller keeps them
	 * consistent.
	 */
	private Double valorReceitaBruta = 0.0;
	private Double valorBCContribuicao = 0.0;
	private Double aliquotaPis = 0.0;
	private Double valorContribuicaoApurado = 0.0;
	private Double valorAjustesAcrescimo = 0.0;
	private Double valorAjustesReducao = 0.0;
	private Double valorContribuicaoDiferir = 0.0;
	private Double valorContribuicaoDiferirAnterior = 0.0;
	private Double valorTotalContribuicao = 0.0;
	/**
	 * Both lists start empty rather than null, so children can be added to a new entity before it
	 * is saved.
	 */
	private List<ApuracaoPisM211> apuracaoPisM211 = new ArrayList<ApuracaoPisM211>();
	private List<ApuracaoPisM220> apuracaoPisM220 = new ArrayList<ApuracaoPisM220>();
	
	@Id
	@Column(name = "ID_APURACAO_PIS_M210", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M210")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	/**
	 * With lazy fetch this may be an uninitialised Hibernate proxy. Reading its fields after the
	 * session has closed throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_pis_m200")
	@DinamycReportMethods(name = "Apuracao Pis M200")
	@ForeignKey(name = "FK_APURACAO_PIS_M210_AP_M200")
	public ApuracaoPisM200 getApuracaoPisM200() {
		return apuracaoPisM200;
	}

	public void setApuracaoPisM200(ApuracaoPisM200 apuracaoPisM200) {
		this.apuracaoPisM200 = apuracaoPisM200;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_COD_CONTRIB_SOC_PIS_COFINS")
	@DinamycReportMethods(name = "Contrib Social Pis Cofins")
	@ForeignKey(name = "FK_APURACAO_PIS_M210_CONTR_SOC")
	public CodigoContribuicaoSocialPisCofins getCodigoContribuicaoSocialPisCofins() {
		return codigoContribuicaoSocialPisCofins;
	}

	public void setCodigoContribuicaoSocialPisCofins(CodigoContribuicaoSocialPisCofins codigoContribuicaoSocialPisCofins) {
		this.codigoContribuicaoSocialPisCofins = codigoContribuicaoSocialPisCofins;
	}

	@Column(name = "vr_receita_bruta", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Receita Bruta")
	public Double getValorReceitaBruta() {
		return valorReceitaBruta;
	}

	public void setValorReceitaBruta(Double valorReceitaBruta) {
		this.valorReceitaBruta = valorReceitaBruta;
	}

	@Column(name = "vr_bc_contribuicao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr BC Contribuicao")
	public Double getValorBCContribuicao() {
		return valorBCContribuicao;
	}

	public void setValorBCContribuicao(Double valorBCContribuicao) {
		this.valorBCContribuicao = valorBCContribuicao;
	}

	@Column(name = "aliquota_pis", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "vr_contribuicao_apurado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contribuicao Apurado")
	public Double getValorContribuicaoApurado() {
		return valorContribuicaoApurado;
	}

	public void setValorContribuicaoApurado(Double valorContribuicaoApurado) {
		this.valorContribuicaoApurado = valorContribuicaoApurado;
	}

	@Column(name = "vr_ajuste_acrescimo", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Ajuste Acrescimo")
	public Double getValorAjustesAcrescimo() {
		return valorAjustesAcrescimo;
	}

	public void setValorAjustesAcrescimo(Double valorAjustesAcrescimo) {
		this.valorAjustesAcrescimo = valorAjustesAcrescimo;
	}

	@Column(name = "vr_ajuste_reducao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Ajuste Reducao")
	public Double getValorAjustesReducao() {
		return valorAjustesReducao;
	}

	public void setValorAjustesReducao(Double valorAjustesReducao) {
		this.valorAjustesReducao = valorAjustesReducao;
	}

	@Column(name = "vr_contribuicao_diferir", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contribucao a Diferir")
	public Double getValorContribuicaoDiferir() {
		return valorContribuicaoDiferir;
	}

	public void setValorContribuicaoDiferir(Double valorContribuicaoDiferir) {
		this.valorContribuicaoDiferir = valorContribuicaoDiferir;
	}

	@Column(name = "vr_contribuicao_diferir_anter", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Contribuicao a Diferir Anterior")
	public Double getValorContribuicaoDiferirAnterior() {
		return valorContribuicaoDiferirAnterior;
	}

	public void setValorContribuicaoDiferirAnterior(Double valorContribuicaoDiferirAnterior) {
		this.valorContribuicaoDiferirAnterior = valorContribuicaoDiferirAnterior;
	}

	@Column(name = "vr_total_Contribuicao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Vr Total Contribuicao")
	public Double getValorTotalContribuicao() {
		return valorTotalContribuicao;
	}

	public void setValorTotalContribuicao(Double valorTotalContribuicao) {
		this.valorTotalContribuicao = valorTotalContribuicao;
	}

	/**
	 * The child's apuracaoPisM210 property owns the foreign key, so a row added here is linked
	 * only when its back reference is also set to this entity. ALL plus DELETE_ORPHAN saves
	 * children with this entity and deletes a child on flush once it is removed from the list.
	 * Hibernate tracks the loaded list instance, so edit it in place rather than replacing it
	 * through the setter. FetchMode.SELECT loads the list with a separate query on first access.
	 */
	@OneToMany(mappedBy = "apuracaoPisM210", fetch = FetchType.LAZY, cascade=CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)	
	@DinamycReportMethods(name = "Apuracao Pis M210")
	public List<ApuracaoPisM220> getApuracaoPisM220() {
		return apuracaoPisM220;
	}

	public void setApuracaoPisM220(List<ApuracaoPisM220> apuracaoPisM220) {
		this.apuracaoPisM220 = apuracaoPisM220;
	}

	/**
	 * Returns the default Object form, the class name plus an identity hash, so neither the
	 * identifier nor the amounts appear.
	 */
	@Override
	public String toString(){
		return super.toString();
	}

	/**
	 * Two instances are equal when both have identifiers and they match. If either identifier is
	 * null, it falls back to reference identity. Example: ids 7 and 7 give true, while ids 7 and
	 * null give false unless both are the same object.
	 */
	@Override
	public boolean equals(final Object other){
		if (!(other instanceof ApuracaoPisM210))
			return false;
		if(getIdentificador() != null && ((ApuracaoPisM210)other).getIdentificador() != null){
			ApuracaoPisM210 castOther = (ApuracaoPisM210) other;
			return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	} 
	
	/**
	 * Hashes only the identifier, so the value changes when persisting assigns one. Unsaved
	 * instances all share the hash of null while being unequal, which the equals/hashCode contract
	 * allows.
	 */
	@Override
	public int hashCode(){
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	

	@OneToMany(mappedBy = "apuracaoPisM210", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Pis M211")
	public List<ApuracaoPisM211> getApuracaoPisM211() {
		return apuracaoPisM211;
	}

	public void setApuracaoPisM211(List<ApuracaoPisM211> apuracaoPisM211) {
		this.apuracaoPisM211 = apuracaoPisM211;
	}

}
