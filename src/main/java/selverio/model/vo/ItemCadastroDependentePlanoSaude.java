/*
 * Maps ITEM_DEPEN_VALOR_PLANO_SAUDE rows. Each row ties a DependentePlanoSaude to an amount and to
 * its parent ItemCadastroRateioValorPlanoSaude through lazy many-to-one joins. Hibernate reaches
 * the state through the annotated getters, and the id comes from a sequence when the row is
 * persisted.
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

/**
 * Holds one dependent's plan amount inside an ItemCadastroRateioValorPlanoSaude. Equality and hash
 * depend only on the id; an item without an id is equal only to itself.
 */
@Entity
@QueryClassFinder (name = "Item Dependente Valor Plano de Saude")
@DinamycReportClass(name = "Item Dependente Valor Plano de Saude")
@Table(name="ITEM_DEPEN_VALOR_PLANO_SAUDE")
public class ItemCadastroDependentePlanoSaude implements Serializable {

	private Long identificador;	
	private DependentePlanoSaude dependente;
	// Starts at 0.0 because valor_plano_dependente is declared not null, so an item saved without
	// a call to the setter still inserts. Passing null to setValorPlanoDependente leaves a value
	// that the not-null column rejects on flush.
	private Double valorPlanoDependente = 0.0;
	private ItemCadastroRateioValorPlanoSaude itemCadastroRateio;

	// The sequence is GEN_ITEM_DEPENDENTE_SAUDE, a name that differs from the table's. The id
	// stays null until persist, which routes equals to its identity branch.
	@Id
	@Column (name = "ID_ITEM_DEPENDENTE_PLANO_SAUDE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_DEPENDENTE_SAUDE" )
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador" )
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// Lazy, so the dependent loads on first access inside a session, and reading its fields after
	// the session has closed throws.
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=DependentePlanoSaude.class)
	@JoinColumn(name="id_dependente_plano_saude")
	@DinamycReportMethods(name="Dependente Plano Saude")
	@ForeignKey(name = "FK_ITEM_DEPEN_VR_PLANO_DEP")
	public DependentePlanoSaude getDependente() {
		return dependente;
	}

	public void setDependente(DependentePlanoSaude dependente) {
		this.dependente = dependente;
	}
	
	@Column(name = "valor_plano_dependente", scale = 15 , precision = 4, nullable = false)
	@DinamycReportMethods(name="Valor Plano Dependente")
	public Double getValorPlanoDependente() {
		return valorPlanoDependente;
	}
	
	public void setValorPlanoDependente(Double valorPlanoDependente) {
		this.valorPlanoDependente = valorPlanoDependente;
	}
	
	// This many-to-one side holds the id_cadastro_rateio_plano_saude foreign key. Setting the
	// parent here is therefore what links the rows in the database.
	@ManyToOne(fetch=FetchType.LAZY, targetEntity=ItemCadastroRateioValorPlanoSaude.class)
	@JoinColumn(name="id_cadastro_rateio_plano_saude")
	@DinamycReportMethods(name="Cadastro Rateio Plano Saude")
	@ForeignKey(name = "FK_ITEM_DEPEN_VALOR_PLANO_SAUDE")
	public ItemCadastroRateioValorPlanoSaude getItemCadastroRateio() {
		return itemCadastroRateio;
	}

	public void setItemCadastroRateio(
			ItemCadastroRateioValorPlanoSaude itemCadastroRateio) {
		this.itemCadastroRateio = itemCadastroRateio;
	}
	
	// EqualsBuilder treats two null ids as equal, so an unsaved item (null id) is compared by
	// identity and is equal only to itself.
	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so a null argument returns false here. The check also
		// accepts a Hibernate proxy subclass of this entity.
		if (!(other instanceof ItemCadastroDependentePlanoSaude))
		{
			return false;
		}
		ItemCadastroDependentePlanoSaude castOther = (ItemCadastroDependentePlanoSaude) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null)
		{
			return this == castOther;
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	// Saved items that are equal share an id, so they share a hash: id 5 gives 17*37+5 = 634.
	// Every unsaved item hashes to 629, which is consistent because each such item equals only
	// itself.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
}
