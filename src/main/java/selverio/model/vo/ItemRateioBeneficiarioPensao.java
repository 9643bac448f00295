/*
 * Maps ItemRateioBeneficiarioPensao to table ITEM_RATEIO_BENEFICIARIO_PENSAO through property
 * access on the getters. Each row ties a BeneficiarioPensaoAlimenticia to an
 * ItemCadastroRateioPensaoAlimenticia, both loaded lazily, and holds the valorPensao amount for
 * that pair. Nothing is computed here. Equality and hashing use only the generated identificador.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@Table(name = "ITEM_RATEIO_BENEFICIARIO_PENSAO")
@QueryClassFinder(name = "Item Rateio Beneficiario Pensão")
@DinamycReportClass(name = "Item Rateio Beneficiario Pensão")
public class ItemRateioBeneficiarioPensao implements Serializable {
	private Long identificador;
	private BeneficiarioPensaoAlimenticia beneficiarioPensao;
	/**
	 * The 0.0 initializer means an instance from the implicit no-arg constructor already satisfies
	 * the nullable=false valor_pensao column; calling setValorPensao(null) later undoes that.
	 */
	private Double valorPensao = 0.0;
	private ItemCadastroRateioPensaoAlimenticia itemRateioPensao;

	/**
	 * identificador is null until the provider fills it from sequence
	 * GEN_ITEM_RAT_BENEFICIARIO_PENSA when the row is persisted.
	 */
	@Id
	@Column(name = "ID_ITEM_RAT_BENEFICIARIO_PENSAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_RAT_BENEFICIARIO_PENSA")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetch, a loaded item may hold a proxy here that reads the
	 * BeneficiarioPensaoAlimenticia row on first access, which needs an open session. The same
	 * holds for itemRateioPensao below.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = BeneficiarioPensaoAlimenticia.class)
	@JoinColumn(name = "id_beneficiario_pensao")
	@DinamycReportMethods(name = "Beneficiario Pensão")
	@ForeignKey(name = "FK_ITEM_RATEIO_BENEFICIARIO")
	public BeneficiarioPensaoAlimenticia getBeneficiarioPensao() {
		return beneficiarioPensao;
	}

	public void setBeneficiarioPensao(BeneficiarioPensaoAlimenticia beneficiarioPensao) {
		this.beneficiarioPensao = beneficiarioPensao;
	}

	@Column(name = "valor_pensao", nullable = false)
	@DinamycReportMethods(name = "Valor Pensão")
	public Double getValorPensao() {
		return valorPensao;
	}

	public void setValorPensao(Double valorPensao) {
		this.valorPensao = valorPensao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemCadastroRateioPensaoAlimenticia.class)
	@JoinColumn(name = "id_cadastro_rateio_pensao")
	@DinamycReportMethods(name = "Item Cadastro Rateio Pensão")
	@ForeignKey(name = "FK_ITEM_RATEIO_BENEFICIARIO_PEN")
	public ItemCadastroRateioPensaoAlimenticia getItemRateioPensao() {
		return itemRateioPensao;
	}

	public void setItemRateioPensao(ItemCadastroRateioPensaoAlimenticia itemRateioPensao) {
		this.itemRateioPensao = itemRateioPensao;
	}

	/**
	 * Compares only identificador through the getters, so a lazy proxy works too. Two unsaved
	 * instances, both with null ids, are equal, and instanceof rejects null and objects of other
	 * types.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ItemRateioBeneficiarioPensao))
			return false;
		ItemRateioBeneficiarioPensao castOther = (ItemRateioBeneficiarioPensao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single field as equals, so the value changes when the id is assigned on
	 * persist.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
