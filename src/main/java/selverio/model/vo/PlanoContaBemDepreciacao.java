/*
 * A JPA/Hibernate entity for plano_conta_bem_depr that ties a TipoBem and a TipoDepreciacao to
 * three PlanoConta references (depreciation, accelerated depreciation and expense) and a
 * PlanoContaGerencial. Each link is a plain @ManyToOne with JPA's default eager fetch, so loading
 * one row also loads every referenced entity. Equality and hashing use only the sequence-generated
 * identifier.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name="plano_conta_bem_depr")
@DinamycReportClass(name="Plano Conta Bem Depreciacao")
public class PlanoContaBemDepreciacao implements Serializable{
	
	private Long identificador;
	private TipoBem tipoBem;
	private TipoDepreciacao tipoDepreciacao;
	private PlanoConta planoContaDepreciacao;
	private PlanoConta planoContaDeprAcelerada;
	private PlanoConta planoContaDespesa;
	private PlanoContaGerencial planoContaGerencial;
	
	/**
	 * Generated from the GEN_plano_conta_bem_depr sequence on persist, and null before that.
	 */
	@Id
	@Column(name="ID_plano_conta_bem_depr")
	@GeneratedValue (generator = "sequence",strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_plano_conta_bem_depr")
	@DinamycReportMethods(name="Id. Plano Conta Bem Depreciacao")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so JPA's default EAGER applies: the TipoBem is loaded with each row
	 * rather than proxied.
	 */
	@ManyToOne
	@JoinColumn(name="id_tipo_bem")
	@DinamycReportMethods(name="Tipo Bem")
	@ForeignKey(name="FK_PC_BEM_DEPR_TIPO_BEM")
	public TipoBem getTipoBem() {
		return tipoBem;
	}
	public void setTipoBem(TipoBem tipoBem) {
		this.tipoBem = tipoBem;
	}
	
	@ManyToOne
	@JoinColumn(name="id_tipo_depreciacao")
	@DinamycReportMethods(name="Tipo Depreciacao")
	@ForeignKey(name="FK_PC_BEM_DEPR_TP_DEPRECIACAO")
	public TipoDepreciacao getTipoDepreciacao() {
		return tipoDepreciacao;
	}
	public void setTipoDepreciacao(TipoDepreciacao tipoDepreciacao) {
		this.tipoDepreciacao = tipoDepreciacao;
	}
	
	/**
	 * This and the next two getters all point at plano_conta, told apart only by their join
	 * columns (id_plano_conta_depr, id_plano_conta_depr_ace, id_plano_conta_despesa). Calling the
	 * wrong setter silently stores the account in another column.
	 */
	@ManyToOne
	@JoinColumn(name="id_plano_conta_depr")
	@DinamycReportMethods(name="Plano Conta Depreciacao")
	@ForeignKey(name="FK_PC_BEM_DEPR_PC_DEPR")
	public PlanoConta getPlanoContaDepreciacao() {
		return planoContaDepreciacao;
	}
	public void setPlanoContaDepreciacao(PlanoConta planoContaDepreciacao) {
		this.planoContaDepreciacao = planoContaDepreciacao;
	}

	@ManyToOne
	@JoinColumn(name="id_plano_conta_depr_ace")
	@DinamycReportMethods(name="Plano Conta Depreciacao Acelerada")
	@ForeignKey(name="FK_PC_BEM_DEPR_DEPR_ACEL")
	public PlanoConta getPlanoContaDeprAcelerada() {
		return planoContaDeprAcelerada;
	}
	public void setPlanoContaDeprAcelerada(PlanoConta planoContaDeprAcelerada) {
		this.planoContaDeprAcelerada = planoContaDeprAcelerada;
	}
	
	@ManyToOne
	@JoinColumn(name="id_plano_conta_despesa")
	@DinamycReportMethods(name="Plano Conta Despesa")
	@ForeignKey(name="FK_PC_BEM_DEPR_DESPESA")
	public PlanoConta getPlanoContaDespesa() {
		return planoContaDespesa;
	}
	public void setPlanoContaDespesa(PlanoConta planoContaDespesa) {
		this.planoContaDespesa = planoContaDespesa;
	}
	
	/**
	 * Unlike the other three account links, this one points at PlanoContaGerencial, not
	 * PlanoConta.
	 */
	@ManyToOne
	@JoinColumn(name="id_plano_conta_gerencial")
	@DinamycReportMethods(name="Plano Conta Gerencial")
	@ForeignKey(name="FK_PLANO_CONTA_BEM_DEPR_GER")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	/**
	 * instanceof is false for null, so a null argument returns false. Otherwise only the
	 * identifiers are compared, and two unsaved instances with null ids compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof PlanoContaBemDepreciacao))return false;
		PlanoContaBemDepreciacao vo = (PlanoContaBemDepreciacao) obj;
		
		return new EqualsBuilder().append(getIdentificador(), vo.getIdentificador()).isEquals();
	}
	
	/**
	 * Depends only on the identifier, matching equals. It changes when the id is assigned on
	 * persist.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}	
}
