/*
 * Records one quality-control check within a ControleQualLinProd: the TipoControleQualidade
 * checked, the quantity verified, when it was verified, an observation, and the
 * EspecificacoesContQualLinProd results it owns. Mappings sit on the getters, so the provider
 * accesses state through the property pairs. The specifications hold the foreign key through their
 * itemTipoControleQual field and are saved and deleted together with this item. Equality uses the
 * sequence-generated identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_tipo_controle_qual")
@QueryClassFinder( name = "Tipo controle Qualidade")
@DinamycReportClass( name = "Tipo controle Qualidade")
public class ItemTipoControleQual implements Serializable {

	private Long identificador;

	private TipoControleQualidade tipoControleQualidade;

	private String observacao;

	private ControleQualLinProd contQualLinProd;

	/**
	 * Defaults to 0.0 because the qtd_verificada column is mapped nullable = false.
	 */
	private Double qtdVerificada = 0.0;
	
	private Date dataVerificacao;

	/**
	 * Starts as an empty list so callers can add specifications before the entity is saved.
	 */
	private List<EspecificacoesContQualLinProd> especificacoesContQual = new ArrayList<EspecificacoesContQualLinProd>();

	// Metodos GetTera e Setteres
	@Id
	@Column(name = "ID_item_tipo_controle_qual")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_item_tipo_controle_qual")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_controle_qual")
	@DinamycReportMethods(name = "Tipo Controle de Qualidade")
	@ForeignKey(name="FK_ITEM_TIPO_CONTROLE_QUAL_TP_C")
	public TipoControleQualidade getTipoControleQualidade() {
		return tipoControleQualidade;
	}

	public void setTipoControleQualidade(TipoControleQualidade tipoControleQualidade) {
		this.tipoControleQualidade = tipoControleQualidade;
	}

	@Column(name = "observacao", length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne
	@JoinColumn(name = "id_controle_qual")
	@DinamycReportMethods(name = "Controle de Qualidade")
	@ForeignKey(name="FK_ITEM_TIPO_CONTROLE_QUAL_C_QU")
	public ControleQualLinProd getContQualLinProd() {
		return contQualLinProd;
	}

	public void setContQualLinProd(ControleQualLinProd contQualLinProd) {
		this.contQualLinProd = contQualLinProd;
	}

	@Column(name = "qtd_verificada", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Quantidade Verificada")
	public Double getQtdVerificada() {
		return qtdVerificada;
	}

	public void setQtdVerificada(Double qtdVerificada) {
		this.qtdVerificada = qtdVerificada;
	}

	/**
	 * TIMESTAMP keeps both the date and the time of the verification, unlike a DATE mapping.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_verificacao")
	@DinamycReportMethods(name = "Data Verificacao")
	public Date getDataVerificacao() {
		return dataVerificacao;
	}

	public void setDataVerificacao(Date dataVerificacao) {
		this.dataVerificacao = dataVerificacao;
	}

	/**
	 * With both ids set, the result is true when they match, e.g. 12 and 12 give true and 12 and
	 * 13 give false; if either id is null it falls back to Object identity.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ItemTipoControleQual))
			return false;
		if (getIdentificador() == null || ((ItemTipoControleQual) other).getIdentificador() == null)
			return super.equals(other);
		ItemTipoControleQual castOther = (ItemTipoControleQual) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the identifier, so all unsaved instances share one hash and a saved one hashes
	 * by its id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * mappedBy makes each child's itemTipoControleQual field own the foreign key, so a
	 * specification added here must also point back to this item or its link is not written. The
	 * cascades carry every operation to the children, and DELETE_ORPHAN deletes a specification
	 * removed from the list on flush. FetchMode.SELECT loads the list with its own query on first
	 * access.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "itemTipoControleQual")
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(value = FetchMode.SELECT)
	@DinamycReportMethods(name = "Especificacoes Controle de Qualidade")
	public List<EspecificacoesContQualLinProd> getEspecificacoesContQual() {
		return especificacoesContQual;
	}

	/**
	 * Replaces the list reference; on a managed instance Hibernate tracks the collection it loaded
	 * for orphan removal, so editing that list in place keeps the tracking intact.
	 */
	public void setEspecificacoesContQual(List<EspecificacoesContQualLinProd> especificacoesContQual) {
		this.especificacoesContQual = especificacoesContQual;
	}

}
