/*
 * Maps one collaborator's entry in a pension split, stored in item_cadastro_rateio_pensao. Each
 * entry holds the Colaborador, the total pension amount, the parent
 * CadastroRateioPensaoAlimenticia and the list of ItemRateioBeneficiarioPensao rows that divide
 * that total. The list is the inverse side of the children's itemRateioPensao link and cascades
 * all operations, including orphan deletion. Saving or deleting this item therefore carries
 * through to its beneficiary rows.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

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
@QueryClassFinder(name = "Item Cad")
@DinamycReportClass(name = "Rateio Valores DIRF")
@Table(name = "item_cadastro_rateio_pensao")
public class ItemCadastroRateioPensaoAlimenticia implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	/**
	 * Defaults to 0.0 so the not-null valor_total_pensao column is satisfied on insert when no
	 * total has been set.
	 */
	private Double valorTotalPensao = 0.0;
	private CadastroRateioPensaoAlimenticia rateioPensao;
	/**
	 * Starts as an empty ArrayList, so callers can add beneficiaries to a new item without a null
	 * check. When the item is loaded, Hibernate sets its own collection in place of this list.
	 */
	private List<ItemRateioBeneficiarioPensao> rateioBeneficiario = new ArrayList<ItemRateioBeneficiarioPensao>();

	/**
	 * Filled from GEN_ITEM_CADASTRO_RATEIO_PENSAO on persist and null before that.
	 */
	@Id
	@Column(name = "ID_ITEM_CADASTRO_RATEIO_PENSAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CADASTRO_RATEIO_PENSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy join to the collaborator through id_colaborador, loaded on first access inside a
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_CADASTRO_RAT_PENSAO_COL")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "valor_total_pensao", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Total Pensão")
	public Double getValorTotalPensao() {
		return valorTotalPensao;
	}

	public void setValorTotalPensao(Double valorTotalPensao) {
		this.valorTotalPensao = valorTotalPensao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroRateioPensaoAlimenticia.class)
	@JoinColumn(name = "id_cadastro_rateio_pensao")
	@DinamycReportMethods(name = "Cadastro Rateio Pensão")
	@ForeignKey(name = "FK_ITEM_CADASTRO_RATEIO")
	public CadastroRateioPensaoAlimenticia getRateioPensao() {
		return rateioPensao;
	}

	public void setRateioPensao(
			CadastroRateioPensaoAlimenticia rateioPensao) {
		this.rateioPensao = rateioPensao;
	}

	/**
	 * mappedBy makes ItemRateioBeneficiarioPensao.itemRateioPensao the owner. Each child must
	 * point back to this item for the foreign key to be written, and adding a child to this list
	 * alone writes nothing. DELETE_ORPHAN deletes a child removed from the list on flush, and
	 * FetchMode.SELECT loads the list with its own query on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "itemRateioPensao",
    		cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
	@Cascade( {org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
			org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value= FetchMode.SELECT)
	@DinamycReportMethods(name = "item Rateio Beneficiario Pensão")
	public List<ItemRateioBeneficiarioPensao> getRateioBeneficiario() {
		return rateioBeneficiario;
	}

	public void setRateioBeneficiario(
			List<ItemRateioBeneficiarioPensao> rateioBeneficiario) {
		this.rateioBeneficiario = rateioBeneficiario;
	}

	/**
	 * Unsaved items (null id) are equal only to themselves; saved items compare by id.
	 */
	@Override
	public boolean equals(Object other) {
		// Reading the ids through getters, after an instanceof check that accepts proxy
		// subclasses, lets a lazy proxy of a row compare equal to the loaded instance of the same
		// row.
		if (!(other instanceof ItemCadastroRateioPensaoAlimenticia)) {
			return false;
		}
		ItemCadastroRateioPensaoAlimenticia castOther = (ItemCadastroRateioPensaoAlimenticia) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return this == other;
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Id 12 gives 17*37+12 = 641, and a null id gives 629. The value therefore changes when the
	 * sequence assigns the id on persist.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

}
