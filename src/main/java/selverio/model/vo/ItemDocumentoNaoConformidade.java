/*
 * Persistent JPA entity for one line of a DocumentoNaoConformidade: it links that document to
 * three separate NaoConformidade rows through the ID_NAO_CONFORMIDADE, ID_ELEMENTO and ID_GRUPO
 * columns, and adds a short description. The mapping annotations sit on the getters, so the
 * persistence provider reads and writes state through these getter and setter pairs rather than
 * through the fields directly. Identity rests on the generated key: equals, hashCode and toString
 * all read getIdentificador, and objects not yet saved fall back to plain Object behaviour.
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
@Table(name = "ITEM_DOC_NAO_CONFORMIDADE")
@QueryClassFinder(name = "Item Documento Nao Conformidade")
@DinamycReportClass(name = "Item Documento Nao Conformidade")
public class ItemDocumentoNaoConformidade implements Serializable {

	/**
	 * Null until the provider assigns a value from the GEN_ITEM_DOC_NAO_CONFORMIDADE sequence on
	 * persist; equals and hashCode depend on it.
	 */
	private Long identificador;
	private DocumentoNaoConformidade documentoNaoConformidade;
	private NaoConformidade naoConformidade;
	/**
	 * elemento and grupo share the type of naoConformidade but each maps to its own foreign-key
	 * column, so the three references are independent and may point at different NaoConformidade
	 * rows.
	 */
	private NaoConformidade elemento;
	private NaoConformidade grupo;
	private String descricao;

	@Id
	@Column(name = "ID_ITEM_DOC_NAO_CONFORMIDADE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_DOC_NAO_CONFORMIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "ID_NAO_CONFORMIDADE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "naoConformidade", name = "naoConformidade") })
	@DinamycReportMethods(name = "Nao Conformidade")
	@ForeignKey(name = "FK_ITEM_DOC_NAO_CONF_NAO_CONF")
	public NaoConformidade getNaoConformidade() {
		return naoConformidade;
	}

	public void setNaoConformidade(final NaoConformidade naoConformidade) {
		this.naoConformidade = naoConformidade;
	}

	@ManyToOne
	@JoinColumn(name = "ID_ELEMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "elemento", name = "elemento") })
	@DinamycReportMethods(name = "Elemento")
	@ForeignKey(name = "FK_ITEM_DOC_NAO_CONF_ELEM")
	public NaoConformidade getElemento() {
		return elemento;
	}

	public void setElemento(final NaoConformidade elemento) {
		this.elemento = elemento;
	}

	@ManyToOne
	@JoinColumn(name = "ID_GRUPO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "grupo", name = "grupo") })
	@DinamycReportMethods(name = "Grupo")
	@ForeignKey(name = "FK_ITEM_DOC_NAO_CONF_GRUPO")
	public NaoConformidade getGrupo() {
		return grupo;
	}

	public void setGrupo(final NaoConformidade grupo) {
		this.grupo = grupo;
	}

	/**
	 * The setter does no length check; the 50-character limit exists only in the column mapping.
	 */
	@Column(name = "DESCRICAO", length = 50)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Unlike the other references, this getter has a report label but no query-finder annotation.
	 */
	@JoinColumn(name = "ID_DOCUMENTO_NAO_CONFORMIDADE")
	@DinamycReportMethods(name = "Documento Nao Conformidade")
	@ManyToOne
	@ForeignKey(name = "FK_ITEM_DOC_NAO_CONF_DOC_NAO_C")
	public DocumentoNaoConformidade getDocumentoNaoConformidade() {
		return documentoNaoConformidade;
	}

	public void setDocumentoNaoConformidade(final DocumentoNaoConformidade documentoNaoConformidade) {
		this.documentoNaoConformidade = documentoNaoConformidade;
	}

	@Override
	public String toString() {
		// Example: an item with identifier 42 prints as "42", while an unsaved item prints in
		// Object's class-name-and-hash form.
		return getIdentificador() != null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemDocumentoNaoConformidade))
			return false;
		ItemDocumentoNaoConformidade castOther = (ItemDocumentoNaoConformidade) other;
		// The identifiers are compared only when both sides have one. Ids 7 and 7 are equal and 7
		// and 8 are not. If either side is unsaved, Object.equals applies, so the item equals only
		// itself.
		if (getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The hash uses only the identifier, which keeps it consistent with equals. Every item
		// without an identifier gets the same hash value, and the value changes once the
		// identifier is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
