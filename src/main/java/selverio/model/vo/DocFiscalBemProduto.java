/*
 * Maps a row of DOC_FISCAL_BEM_PRODUTO that pairs one DocFiscalBem with one Produto. It has no
 * version column, so updates are not checked against concurrent changes. Its two links use the JPA
 * default eager fetch, so loading a row also loads both referenced entities. identificador comes
 * from a sequence on insert and drives equals and hashCode.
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Doc Fiscal Bem Produto.
 */
@Entity
@Table(name = "DOC_FISCAL_BEM_PRODUTO")
@QueryClassFinder(name = "Doc Fiscal Bem Produto")
@DinamycReportClass(name = "Doc Fiscal Bem Produto")
public class DocFiscalBemProduto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private DocFiscalBem docFiscalBem;
	private Produto produto;

	/**
	 * identificador is null until the insert takes a value from GEN_DOC_FISCAL_BEM_PRODUTO; before
	 * that, equals falls back to object identity.
	 */
	@Id
	@Column(name = "ID_DOC_FISCAL_BEM_PRODUTO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_DOC_FISCAL_BEM_PRODUTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_DOC_FISCAL_BEM")
	public DocFiscalBem getDocFiscalBem() {
		return docFiscalBem;
	}

	public void setDocFiscalBem(DocFiscalBem docFiscalBem) {
		this.docFiscalBem = docFiscalBem;
	}

	/**
	 * Also fetched eagerly by default; the Produto must already be persisted when this row is
	 * flushed.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_PRODUTO")
	@DinamycReportMethods(name = "Produto")
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Doc Fiscal Bem Produto: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DocFiscalBemProduto)) {
			return false;
		}
		DocFiscalBemProduto castOther = (DocFiscalBemProduto) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Id-only hash via HashCodeBuilder(17, 37): 629 before saving and 631 for id 2, so the
		// value changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
