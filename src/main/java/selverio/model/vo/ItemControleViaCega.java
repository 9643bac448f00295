/*
 * Persists one item of a ControleViaCega record: a sequence number, an AIDF number, a fiscal
 * document model, a series code, the person it concerns and the parent record. The annotations sit
 * on the getters, so JPA uses property access and moves state through the getter and setter pairs.
 * All three associations are lazy. Equality falls back to object identity because equals and
 * hashCode are not overridden.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_CONTROLE_VIA_CEGA")
@QueryClassFinder(name = "Item Controle Via Cega")
@DinamycReportClass(name = "Item Controle Via Cega")
public class ItemControleViaCega implements Serializable {

	private Long identificador;

	/**
	 * Starting at 0 keeps the non-null SEQUENCIA column filled for an item whose position was
	 * never set.
	 */
	private Short sequencia = 0;
	/**
	 * Unlike sequencia, this field has no default even though NUMERO_AIDF is mapped as non-null,
	 * so it must be set before the item is saved.
	 */
	private Long numeroAidf;
	private ModeloDocFiscal modeloDocFiscal;
	/**
	 * Mapped to a non-null column of at most 3 characters, so a value must be set and must fit
	 * that length before saving.
	 */
	private String serie;
	private Pessoa pessoa;
	private ControleViaCega controleViaCega;

	/**
	 * Unlike the person link, this join column is nullable, so an item may be saved without a
	 * parent record; the same holds for the fiscal document model below.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ControleViaCega.class)
	@JoinColumn(name = "ID_CONTROLE_VIA_CEGA")
	@DinamycReportMethods(name = "Controle Via Cega")
	@ForeignKey(name = "FK_ITEM_CONTR_VIA_CEGA_CONTR")
	public ControleViaCega getControleViaCega() {
		return controleViaCega;
	}

	public void setControleViaCega(ControleViaCega controleViaCega) {
		this.controleViaCega = controleViaCega;
	}

	/**
	 * The identifier comes from GEN_ITEM_CONTROLE_VIA_CEGA when the entity is persisted and is
	 * null on a new instance before that.
	 */
	@Id
	@Column(name = "ID_ITEM_CONTROLE_VIA_CEGA", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_CONTROLE_VIA_CEGA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloDocFiscal.class)
	@JoinColumn(name = "ID_MODELO_DOC_FISCAL")
	@DinamycReportMethods(name = "Modelo Doc Fiscal")
	@ForeignKey(name = "FK_ITEM_CONTR_VIA_CEGA_MOD")
	public ModeloDocFiscal getModeloDocFiscal() {
		return modeloDocFiscal;
	}

	public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
		this.modeloDocFiscal = modeloDocFiscal;
	}

	@Column(name = "NUMERO_AIDF", nullable = false)
	@DinamycReportMethods(name = "Num. AIDF")
	public Long getNumeroAidf() {
		return numeroAidf;
	}

	public void setNumeroAidf(Long numeroAidf) {
		this.numeroAidf = numeroAidf;
	}

	/**
	 * The join column is not unique, so the schema allows a person on many rows of this
	 * table, as the many-to-one mapping implies.
	 */
	@ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA", nullable = false)
	@DinamycReportMethods(name = "Pessoa")
	@ForeignKey(name = "FK_ITEM_CONTR_VIA_CEGA_PESS")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(name = "SEQUENCIA", nullable = false)
	@DinamycReportMethods(name = "Sequencia")
	public Short getSequencia() {
		return sequencia;
	}

	public void setSequencia(Short sequencia) {
		this.sequencia = sequencia;
	}

	@Column(name = "SERIE", nullable = false, length = 3)
	@DinamycReportMethods(name = "Serie")
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
}
