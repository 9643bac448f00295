/*
 * Maps a JPA entity for a module classification holding a description and a link to a
 * PlanoContaGerencial. Mapping annotations sit on the getters, so the provider uses property
 * access. equals and hashCode compare only identificador, and toString gives the description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "classificacao_modulo")
@QueryClassFinder(name = "Classificacao Modulo")
@DinamycReportClass(name = "Classificacao Modulo")
public class ClassificacaoModulo implements Serializable {

	private Long identificador;
	private String descricao;
	private PlanoContaGerencial planoContaGerManut;
	
	/**
	 * Filled from the GEN_classificacao_modulo sequence on persist; null on a new, unsaved
	 * instance.
	 */
	@Id
	@Column(name = "ID_classificacao_modulo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_classificacao_modulo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Classificacao Modulo")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Unlike other columns here, DESCRICAO has no unique constraint, so repeated descriptions are
	 * allowed.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		return this.descricao;
	}
	
	/**
	 * Instances of the same key are equal; two unsaved instances with null keys are also equal
	 * under EqualsBuilder.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClassificacaoModulo)) {
			return false;
		}
		ClassificacaoModulo castOther = (ClassificacaoModulo) other;
		if(castOther == null){
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * A null key hashes to 17*37 = 629, so an instance hashed before saving changes its hash once
	 * the key is assigned.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * No fetch type is given, so the JPA default for many-to-one, eager, applies and the
	 * PlanoContaGerencial is loaded together with each classification.
	 */
	@ManyToOne
	@JoinColumn(name = "id_plano_conta_Ger_manu")
	@DinamycReportMethods(name="Plano Conta gerencial Manutencao")
	@ForeignKey(name="FK_class_mod_plan_con_ger_man")
	public PlanoContaGerencial getPlanoContaGerManut() {
		return planoContaGerManut;
	}

	public void setPlanoContaGerManut(PlanoContaGerencial planoContaGerManut) {
		this.planoContaGerManut = planoContaGerManut;
	}
}
