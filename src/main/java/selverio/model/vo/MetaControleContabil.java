/*
 * Persists the header row of meta_controle_contabil: a description, a registration date, the
 * owning Empresa, an IndiceEconomico and an IntervaloControleCont, plus the MetaControleContLinha
 * lines beneath it. Saves, updates and deletes cascade from the header to its lines, and through
 * each line's own cascade to their amounts, so persisting the header stores the whole tree. Each
 * line's setMetaControleContabil must point back here, because the line side owns the foreign key.
 * A version timestamp guards concurrent updates, and equality rests on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "meta_controle_contabil")
@QueryClassFinder(name = "Meta Controle Contabil")
@DinamycReportClass(name = "Meta Controle Contabil")
public class MetaControleContabil implements Serializable {

	private Long identificador;
	/**
	 * Mapped as a DATE, so only the day reaches the database, and any time of day is lost when the
	 * row is read back.
	 */
	private Date dataCadastro;
	/**
	 * Acts as the optimistic-lock version rather than an ordinary audit field; see
	 * getDataAtualizacao.
	 */
	private Timestamp dataAtualizacao;
	private String descricao;
	private Empresa empresa;
	/**
	 * Empty by default, so a new header can receive lines without a null check.
	 */
	private List<MetaControleContLinha> metasLinhas = new ArrayList<MetaControleContLinha>();
	private IndiceEconomico indiceEconomico;
	private IntervaloControleCont intervaloControleCont;

	/**
	 * The id comes from the GEN_meta_controle_cont sequence on persist and is null for unsaved
	 * headers.
	 */
	@Id
	@Column(name = "ID_meta_controle_Contabil", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_meta_controle_cont")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Searchable through the query finder, and limited to 300 characters by the column length.
	 */
	@Column(name = "descricao", length = 300)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_CONT_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * This list is the inverse of MetaControleContLinha.metaControleContabil. Lines removed from
	 * it are deleted on flush, and deleting the header deletes its lines and, through their
	 * cascade, their amounts.
	 */
	@OneToMany(mappedBy = "metaControleContabil")
	@DinamycReportMethods(name = "Metas")
	@Cascade({org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	public List<MetaControleContLinha> getMetasLinhas() {
		return metasLinhas;
	}

	public void setMetasLinhas(List<MetaControleContLinha> metasLinhas) {
		this.metasLinhas = metasLinhas;
	}

	@ManyToOne
	@DinamycReportMethods(name = "Indice Economico")
	@JoinColumn(name = "id_indice_economico")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_CONT_IND_ECO")
	public IndiceEconomico getIndiceEconomico() {
		return indiceEconomico;
	}

	public void setIndiceEconomico(IndiceEconomico indiceEconomico) {
		this.indiceEconomico = indiceEconomico;
	}

	@Override
	public String toString() {
		// Returns the description as it is, so a header without one yields null here and prints as
		// "null" in string concatenation.
		return this.descricao;

	}

	/**
	 * Two headers with assigned ids are equal when the ids match; otherwise equality is Object
	 * identity.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MetaControleContabil))
			return false;
		MetaControleContabil castOther = (MetaControleContabil) other;

		if (this.getIdentificador() != null
				&& castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(),
					castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	/**
	 * Built from the id only, so the hash changes when a new header is first persisted.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The header's interval, stored in id_intervalo_controle_cont; the column may be null.
	 */
	@ManyToOne
	@JoinColumn(name = "id_intervalo_controle_cont")
	@DinamycReportMethods(name = "Intervalo Controle Contabil")
	@org.hibernate.annotations.ForeignKey(name = "FK_META_CONTROLE_CONT_INT_CONT")
	public IntervaloControleCont getIntervaloControleCont() {
		return intervaloControleCont;
	}

	public void setIntervaloControleCont(
			IntervaloControleCont intervaloControleCont) {
		this.intervaloControleCont = intervaloControleCont;
	}

}
