/*
 * Maps one row of item_rateio_valor_plano_saude through its getters, so Hibernate reads and writes
 * every column through these accessors rather than through the fields. Each item ties a
 * CadastroRateioValorPlanoSaude and a Colaborador to two amounts and to a list of
 * ItemCadastroDependentePlanoSaude children whose saves and deletes follow the item. Equality and
 * hashing rest only on the generated identificador, and the hash changes once the sequence assigns
 * that id on save.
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
@Table(name = "item_rateio_valor_plano_saude")
@QueryClassFinder(name = "Item Rateio Valor Plano de Saude")
@DinamycReportClass(name = "Item Rateio Valor Plano de Saude")
public class ItemCadastroRateioValorPlanoSaude implements Serializable {

	private Long identificador;
	private CadastroRateioValorPlanoSaude rateioPlanoSaude;
	private Colaborador colaborador;
	private Double valorTotalDescontoPlanoSaude;
	/**
	 * Starts at 0 so a new item fills the not-null valor_plano_saude_titular column even if the
	 * setter is never called; the setter itself stores a null argument unchanged.
	 */
	private Double valorPlanoSaudeTitular = 0d;
	private List<ItemCadastroDependentePlanoSaude> itensDepentendes = new ArrayList<ItemCadastroDependentePlanoSaude>();

	public ItemCadastroRateioValorPlanoSaude() {

		// The total discount starts at 0 for the same not-null column reason, but a later null
		// passed to setValorTotalDescontoPlanoSaude is kept as is.
		this.valorTotalDescontoPlanoSaude = 0d;
	}

	@Id
	@Column(name = "ID_ITEM_RATEIO_SAUDE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_RATEIO_PLANO_SAUDE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the value returned may be a Hibernate proxy whose fields load on first access, and
	 * that load needs the session that read this item to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroRateioValorPlanoSaude.class)
	@JoinColumn(name = "id_rateio_plano_saude")
	@DinamycReportMethods(name = "Rateio Plano Saude")
	@ForeignKey(name = "FK_ITEM_RATEIO_VALOR_PLANO_SAUD")
	public CadastroRateioValorPlanoSaude getRateioPlanoSaude() {
		return rateioPlanoSaude;
	}

	public void setRateioPlanoSaude(CadastroRateioValorPlanoSaude rateioPlanoSaude) {
		this.rateioPlanoSaude = rateioPlanoSaude;
	}

	@Override
	public boolean equals(final Object other) {
		// Null and other types give false; otherwise only the ids are compared, and EqualsBuilder
		// treats two null ids as equal, so two distinct unsaved items compare equal to each other.
		if (!(other instanceof ItemCadastroRateioValorPlanoSaude))
			return false;
		ItemCadastroRateioValorPlanoSaude castOther = (ItemCadastroRateioValorPlanoSaude) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// With the builder's default seeds 17 and 37, a null id gives 17 * 37 = 629 and id 5 gives
		// 629 + 5 = 634, so an item's hash differs before and after its first save.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * The child's itemCadastroRateio field owns the join column, so a dependent added here must
	 * also point back to this item for its foreign key to be written; removing one from the list
	 * deletes its row on flush, and the list is read by a separate select on first access.
	 */
	@OneToMany(mappedBy = "itemCadastroRateio", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Rateio Entre Dependentes")
	public List<ItemCadastroDependentePlanoSaude> getItensDepentendes() {
		return itensDepentendes;
	}

	/**
	 * Hibernate tracks the list it supplied to a loaded item for orphan removal, so on such an
	 * item change that list's contents rather than passing a different list here.
	 */
	public void setItensDepentendes(List<ItemCadastroDependentePlanoSaude> itensDepentendes) {
		this.itensDepentendes = itensDepentendes;
	}

	/**
	 * Also lazy, so the Colaborador's fields can only be read while the loading session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_ITEM_RATEIO_VALOR_PLANO_COLA")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "valor_plano_saude_titular", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Plano Saude Titular")
	public Double getValorPlanoSaudeTitular() {
		return valorPlanoSaudeTitular;
	}

	public void setValorPlanoSaudeTitular(Double valorPlanoSaudeTitular) {
		this.valorPlanoSaudeTitular = valorPlanoSaudeTitular;
	}

	@Column(name = "valor_total_desc_plano_saude", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Valor Total Plano de Saude")
	public Double getValorTotalDescontoPlanoSaude() {
		return valorTotalDescontoPlanoSaude;
	}

	public void setValorTotalDescontoPlanoSaude(Double valorTotalDescontoPlanoSaude) {
		this.valorTotalDescontoPlanoSaude = valorTotalDescontoPlanoSaude;
	}
}
