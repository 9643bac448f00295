/*
 * Maps one supplier's participation in a quotation to the FORNECEDOR_COTACAO table and exposes
 * each property to the dynamic reports through its label annotation. The mapping annotations sit
 * on the getters, so JPA uses property access and reads and writes state through these
 * getter/setter pairs. Each row points to a quotation, a payment condition and a supplier billing
 * unit, and owns a list of item rows whose fornecedorCotacao property holds the join column.
 * Equality and hashing rest only on the generated identifier.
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
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "FORNECEDOR_COTACAO")
@DinamycReportClass(name = "Fornecedor Cotação")
public class FornecedorCotacao implements Serializable {

	private Long identificador;
	/**
	 * Text stored in cond_pag_mut, at most 100 characters, kept next to the condicoesPagamento
	 * reference.
	 */
	private String condPagMut;
	private Cotacao cotacao;
	private CondicoesPagamento condicoesPagamento;
	private UnidadeFatFornecedor unidadeFatFornecedor;
	/**
	 * Starts as an empty list so a new row can take items before it is saved; the getter hands out
	 * this same list, so callers add and remove items through it.
	 */
	private List<ItemFornecedorCotacao> itemFornecedorCotacao = new ArrayList<ItemFornecedorCotacao>();

	/**
	 * Assigned from the GEN_FORNECEDOR_COTACAO sequence under the AUTO strategy; stays null until
	 * the row is persisted.
	 */
	@Id
	@Column(name = "ID_FORNECEDOR_COTACAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FORNECEDOR_COTACAO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return this.identificador;
	}

	@ManyToOne(targetEntity = UnidadeFatFornecedor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_unidade_fat_FORN", nullable = false)
	@DinamycReportMethods(name = "Unidade Fat. Fornecedor")
	@ForeignKey(name = "FK_FORNECEDOR_COTACAO_UN_FORN")
	public UnidadeFatFornecedor getUnidadeFatFornecedor() {
		return unidadeFatFornecedor;
	}

	/**
	 * Every operation cascades to the items, and DELETE_ORPHAN deletes an item removed from this
	 * list on flush; mappedBy makes the item's fornecedorCotacao property own the join column, so
	 * that property must be set for the link to be stored.
	 */
	@OneToMany(mappedBy = "fornecedorCotacao", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens Fornecedor Cotação")
	public List<ItemFornecedorCotacao> getItemFornecedorCotacao() {
		return itemFornecedorCotacao;
	}

	@ManyToOne(targetEntity = CondicoesPagamento.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CONDICOES_PAGAMENTO", nullable = false)
	@DinamycReportMethods(name = "Condições Pagamento")
	@ForeignKey(name = "FK_FORNECEDOR_COTACAO_COND_PAG")
	public CondicoesPagamento getCondicoesPagamento() {
		return condicoesPagamento;
	}

	/**
	 * Unlike the other two references, ID_COTACAO is not declared nullable=false, so a row may be
	 * saved without a quotation.
	 */
	@ManyToOne(targetEntity = Cotacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COTACAO")
	@DinamycReportMethods(name = "Cotação")
	@ForeignKey(name = "FK_FORNECEDOR_COTACAO_COTACAO")
	public Cotacao getCotacao() {
		return cotacao;
	}

	@Column(name = "cond_pag_mut", length = 100)
	@DinamycReportMethods(name = "Cond. Pag. Mut.")
	public String getCondPagMut() {
		return condPagMut;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setCondPagMut(String condPagMut) {
		this.condPagMut = condPagMut;
	}

	public void setCotacao(Cotacao cotacao) {
		this.cotacao = cotacao;
	}

	public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
		this.condicoesPagamento = condicoesPagamento;
	}

	public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
		this.unidadeFatFornecedor = unidadeFatFornecedor;
	}

	public void setItemFornecedorCotacao(List<ItemFornecedorCotacao> itemFornecedorCotacao) {
		this.itemFornecedorCotacao = itemFornecedorCotacao;
	}

	@Override
	public String toString() {
		// Prints only the identifier, so logging an instance never touches its lazy associations.
		return new ToStringBuilder(this).append("identificador", getIdentificador()).toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FornecedorCotacao)) {
			return false;
		}
		FornecedorCotacao castOther = (FornecedorCotacao) other;
		// Two rows that both have ids compare by id; if either id is null this falls back to
		// Object identity, so unsaved instances are equal only to themselves.
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// Built from the id alone, so equal saved rows share a hash; while the id is null every
		// instance gets the builder's same null hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
