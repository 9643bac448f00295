/*
 * Maps one row of ITEM_NOTA_EXPORTACAO, holding three export reference strings for one
 * ItemNotaFiscalPropria, to which it links lazily through ID_ITEM_NOTA_FISCAL_PROPRIA. The
 * annotated getters give property access, so Hibernate moves state through these accessors
 * wherever they sit in the class. With no version column, updates run without an optimistic-lock
 * check. The id comes from a sequence, and equals and hashCode use that id alone.
 */
package selverio.model.vo;

import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.FetchType;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
 * Item Nota Exportacao.
 */
@Entity
@Table(name = "ITEM_NOTA_EXPORTACAO")
@QueryClassFinder(name = "Item Nota Exportacao")
@DinamycReportClass(name = "Item Nota Exportacao")
public class ItemNotaExportacao implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private ItemNotaFiscalPropria itemNotaFiscalPropria;
	private String chaveNFeRecExportacao;
	private String nrAtoConcessorioDrawback;
	private String nrRegistroExportacao;

	/**
	 * The id stays null until Hibernate draws it from GEN_ITEM_NOTA_EXPORTACAO at persist, which
	 * switches equals from reference comparison to id comparison.
	 */
	@Id
	@Column(name = "ID_ITEM_NOTA_EXPORTACAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_NOTA_EXPORTACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Item Nota Exportacao: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemNotaExportacao)) {
			return false;
		}
		ItemNotaExportacao castOther = (ItemNotaExportacao) other;
		// If either side is unsaved, only the same reference counts as equal, so the three export
		// strings never take part in equality.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id gives every unsaved instance the same hash, and that hash changes when the id
		// is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * This link is lazy and declares no ForeignKey name, so the constraint name is left to
	 * Hibernate when it builds the schema. Reading this proxy after the session closes throws
	 * LazyInitializationException.
	 */
	@ManyToOne(targetEntity = ItemNotaFiscalPropria.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_NOTA_FISCAL_PROPRIA")
	public ItemNotaFiscalPropria getItemNotaFiscalPropria() {
		return itemNotaFiscalPropria;
	}

	public void setItemNotaFiscalPropria(ItemNotaFiscalPropria itemNotaFiscalPropria) {
		this.itemNotaFiscalPropria = itemNotaFiscalPropria;
	}

	/**
	 * No length is given, so Hibernate's default of 255 characters applies when it generates this
	 * and the two string columns below.
	 */
	@Column(name = "CHAVE_NFE_REC_EXPORTACAO")
	public String getChaveNFeRecExportacao() {
		return chaveNFeRecExportacao;
	}

	public void setChaveNFeRecExportacao(String chaveNFeRecExportacao) {
		this.chaveNFeRecExportacao = chaveNFeRecExportacao;
	}

	@Column(name = "NR_ATO_CONCESSORIO_DRAWBACK")
	public String getNrAtoConcessorioDrawback() {
		return nrAtoConcessorioDrawback;
	}

	public void setNrAtoConcessorioDrawback(String nrAtoConcessorioDrawback) {
		this.nrAtoConcessorioDrawback = nrAtoConcessorioDrawback;
	}

	@Column(name = "NR_REGISTRO_EXPORTACAO")
	public String getNrRegistroExportacao() {
		return nrRegistroExportacao;
	}

	public void setNrRegistroExportacao(String nrRegistroExportacao) {
		this.nrRegistroExportacao = nrRegistroExportacao;
	}
}
