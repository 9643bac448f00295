/*
 * Maps one row of APURACAO_COFINS_M610 as a JPA entity that belongs to an ApuracaoCofinsM600 and a
 * CodigoContribuicaoSocialPisCofins, and owns two child collections of ApuracaoCofinsM611 and
 * ApuracaoCofinsM620 rows. The amount fields are plain stored values, and nothing in the class
 * derives one from another, so whatever computes base, rate and totals must set each of them
 * itself. Children are saved and deleted through cascades from this parent, while the foreign key
 * lives on each child's apuracaoCofinsM610 property. Equality and hashing follow the generated
 * identificador.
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
@Table(name = "APURACAO_COFINS_M610")
@DinamycReportClass(name = "Apuracao Cofins M610")
public class ApuracaoCofinsM610 implements Serializable{
	private Long identificador;
	private ApuracaoCofinsM600 apuracaoCofinsM600;
	private CodigoContribuicaoSocialPisCofins codigoContribuicaoSocialPisCofins;
	/**
	 * Every amount starts at 0.0, so a fresh instance holds zeros rather than nulls until a setter
	 * changes them.
	 */
	private Double valorReceitaBruta = 0.0;	
	private Double valorBCContribuicao = 0.0;
	private Double aliquotaCofins = 0.0;
	private Double valorContribuicaoApurado = 0.0;
	private Double valorAjustesAcrescimo = 0.0;
	private Double valorAjustesReducao = 0.0;
	private Double valorContribuicaoDiferir = 0.0;
	private Double valorContribuicaoDiferirAnterior = 0.0;
	private Double valorTotalContribuicao = 0.0;
	/**
	 * Both child lists start empty rather than null, so callers can add to them directly on a new
	 * parent.
	 */
	private List<ApuracaoCofinsM611> apuracaoCofinsM611 = new ArrayList<ApuracaoCofinsM611>();
	private List<ApuracaoCofinsM620> apuracaoCofinsM620 = new ArrayList<ApuracaoCofinsM620>();

	public ApuracaoCofinsM610(){		
	}
	
	@Id
	@Column(name = "ID_APURACAO_COFINS_M610", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_COFINS_M610")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so Hibernate may hand back an uninitialized proxy; touching its state after the
	 * session closes throws LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apuracao_cofins_m600")
	@DinamycReportMethods(name = "Apuracao Cofins M600")
	@ForeignKey(name = "FK_APUR_COFINS_M610_AP_M600")
	public ApuracaoCofinsM600 getApuracaoCofinsM600() {
		return apuracaoCofinsM600;
	}
	
	public void setApuracaoCofinsM600(ApuracaoCofinsM600 apuracaoCofinsM600) {
		this.apuracaoCofinsM600 = apuracaoCofinsM600;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_COD_CONTRIB_SOC_PIS_COFINS")
	@DinamycReportMethods(name = "Contrib Social Pis Cofins")
	@ForeignKey(name = "FK_APUR_COFINS_M610_CONTR_SOC")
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

	/**
	 * The rate carries precision 6 where the money columns carry 2. The value is stored exactly as
	 * set, with no rounding or percent conversion in this class.
	 */
	@Column(name = "aliquota_cofins", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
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
	 * mappedBy makes ApuracaoCofinsM620.apuracaoCofinsM610 the owning side. A child added to this
	 * list is saved by the cascade, but it gets its foreign key only if that property also points
	 * at this parent. With DELETE_ORPHAN, removing a child from the list deletes its row on flush.
	 */
	@OneToMany(mappedBy = "apuracaoCofinsM610", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Apuracao Cofins M610")
	public List<ApuracaoCofinsM620> getApuracaoCofinsM620() {
		return apuracaoCofinsM620;
	}

	/**
	 * On a loaded entity, Hibernate tracks the collection instance it supplied for orphan removal.
	 * Passing in a different list instead of changing the current one makes Hibernate reject the
	 * flush.
	 */
	public void setApuracaoCofinsM620(List<ApuracaoCofinsM620> listaApuracaoCofinsM620) {
		this.apuracaoCofinsM620 = listaApuracaoCofinsM620;
	}
	
	@Override
	public String toString() {			
		// Object.toString uses the overridden hashCode, so the output shows the class name and the
		// identificador-based hash in hex.
		return super.toString();			
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ApuracaoCofinsM610)) return false;
		// Ids decide equality only when both are set. Otherwise only the same reference is equal,
		// so two unsaved copies never match each other.
		if((this.getIdentificador() != null) && (((ApuracaoCofinsM610)other).getIdentificador() != null)){
			ApuracaoCofinsM610 castOther = (ApuracaoCofinsM610) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}
		
	@Override
	public int hashCode() {
		// With no identificador the builder returns its fixed value 17 * 37 = 629, which all
		// unsaved instances share. The hash moves to an id-based value after persist.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}	

	
	

	@OneToMany(mappedBy = "apuracaoCofinsM610", fetch = FetchType.LAZY)
	@Cascade(value = { org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Apuracao Cofins M611")
	public List<ApuracaoCofinsM611> getApuracaoCofinsM611() {
		return apuracaoCofinsM611;
	}

	public void setApuracaoCofinsM611(List<ApuracaoCofinsM611> apuracaoCofinsM611) {
		this.apuracaoCofinsM611 = apuracaoCofinsM611;
	}

}
