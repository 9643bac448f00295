/*
 * JPA entity for one adjustment of an ICMS sub-assessment, holding an adjustment type, a
 * complementary description, an amount and two child lists of item records. Both lists are mapped
 * by the items' back-reference and cascade every operation, so saving or deleting the adjustment
 * carries its items with it. A timestamp version guards concurrent updates. Identity, hashing and
 * toString follow the generated id.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Ajustes Sub Apuracao ICMS.
 */
@Entity
@Table(name = "AJUSTES_SUB_APURACAO_ICMS")
@QueryClassFinder(name = "Ajustes Sub Apuracao ICMS")
@DinamycReportClass(name = "Ajustes Sub Apuracao ICMS")
public class AjustesSubApuracaoICMS implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private TipoAjusteApuracaoIcms tipoAjusteApIcms;
	private String descricaoCompl;
	private Double valorAjuste = 0.0;
	/**
	 * Both child lists start empty rather than null, so a new adjustment can be filled with add
	 * without a null check.
	 */
	private List<ItemSubApIcmsProc> itemSubApIcmsProc = new ArrayList<ItemSubApIcmsProc>();
	private List<ItemSubApIcmsDoc> itemSubApIcmsDoc = new ArrayList<ItemSubApIcmsDoc>();

	@Id
	@Column(name = "ID_AJUSTES_SUB_APURACAO_ICMS", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_AJUSTES_SUB_APURACAO_ICMS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * No fetch type is given, so JPA's many-to-one default applies and the adjustment type is
	 * loaded eagerly together with the adjustment.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_AJUSTE_AP_ICMS")
	@DinamycReportMethods(name = "Tipo Ajuste Ap Icms")
	public TipoAjusteApuracaoIcms getTipoAjusteApIcms() {
		return tipoAjusteApIcms;
	}

	public void setTipoAjusteApIcms(TipoAjusteApuracaoIcms tipoAjusteApIcms) {
		this.tipoAjusteApIcms = tipoAjusteApIcms;
	}

	@Column(name = "DESCRICAO_COMPL", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricaoCompl", name = "Descricao Compl") })
	@DinamycReportMethods(name = "Descricao Compl")
	public String getDescricaoCompl() {
		return descricaoCompl;
	}

	public void setDescricaoCompl(String descricaoCompl) {
		this.descricaoCompl = descricaoCompl;
	}

	@Column(name = "VALOR_AJUSTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	/**
	 * mappedBy leaves the foreign key to each item's ajustesSubApuracaoICMS property. An item must
	 * point back to this adjustment for the link to be stored; adding it to this list alone writes
	 * no key. DELETE_ORPHAN deletes any item removed from the list.
	 */
	@OneToMany(mappedBy = "ajustesSubApuracaoICMS", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Sub Ap Icms Proc")
	public List<ItemSubApIcmsProc> getItemSubApIcmsProc() {
		return itemSubApIcmsProc;
	}

	/**
	 * With orphan deletion Hibernate tracks the loaded collection instance. On a loaded entity,
	 * change the list's contents rather than passing in a new list, which Hibernate rejects at
	 * flush.
	 */
	public void setItemSubApIcmsProc(List<ItemSubApIcmsProc> itemSubApIcmsProc) {
		this.itemSubApIcmsProc = itemSubApIcmsProc;
	}

	/**
	 * Follows the same ownership and cascade rules as the process item list. Both lists are lazy,
	 * so they are read from the database on first access and that access needs an open session.
	 */
	@OneToMany(mappedBy = "ajustesSubApuracaoICMS", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Sub Ap Icms Doc")
	public List<ItemSubApIcmsDoc> getItemSubApIcmsDoc() {
		return itemSubApIcmsDoc;
	}

	public void setItemSubApIcmsDoc(List<ItemSubApIcmsDoc> itemSubApIcmsDoc) {
		this.itemSubApIcmsDoc = itemSubApIcmsDoc;
	}

	@Override
	public String toString() {
		// Shows Object's default form until an id has been assigned.
		return identificador == null ? super.toString() : "Ajustes Sub Apuracao ICMS: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AjustesSubApuracaoICMS)) {
			return false;
		}
		AjustesSubApuracaoICMS castOther = (AjustesSubApuracaoICMS) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			// This falls back to identity when either side is unsaved, so a saved and an unsaved
			// copy of the same row are not equal.
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unsaved instances share one fixed hash, and the hash changes when the id is assigned on
		// insert.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
