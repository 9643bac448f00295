/*
 * Maps a header row of pre_acuracidade_estoque holding a registration date, a separate stock-check
 * date, a CentroEstoque, an optional Empresa and a link to an ApuracidadeEstoque. Its lines are
 * PreAcuracidadeEstItem rows tied through the item's preAcuracidadeEstoque field, and saving,
 * merging or deleting the header cascades to them. A timestamp version column provides optimistic
 * locking, and equals and hashCode use only the sequence-generated identifier.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "pre_acuracidade_estoque")
@QueryClassFinder(name = "Pre Apuracidade de Estoque")
@DinamycReportClass(name = "Pre Apuracidade de Estoque")
public class PreAcuracidadeEst implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Date dataApuracidadeEstoque;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private CentroEstoque centroEstoque;
	/**
	 * Starts as an empty list so a new header can take items before it is saved, without a null
	 * check.
	 */
	private List<PreAcuracidadeEstItem> itens = new ArrayList<PreAcuracidadeEstItem>();
	private ApuracidadeEstoque apuracidadeEstoque;

	public PreAcuracidadeEst() {
		super();
	}

	/**
	 * Ids come from the GEN_pre_acuracidade_estoque sequence and stay null until the header is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_pre_acuracidade_estoque", unique = true, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_pre_acuracidade_estoque")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Stored as a date only, dropping the time of day; it is kept apart from DATA_CADASTRO and
	 * both can be searched on.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_ACURACIDADE_ESTOQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataApuracidadeEstoque", name = "Data Acuracidade Estoque") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataApuracidadeEstoque() {
		return dataApuracidadeEstoque;
	}

	public void setDataApuracidadeEstoque(Date dataApuracidadeEstoque) {
		this.dataApuracidadeEstoque = dataApuracidadeEstoque;
	}

	/**
	 * Hibernate stamps this on each insert and update and compares it on update, so saving a stale
	 * copy fails instead of overwriting.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Cadastro")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PRE_ACURACIDADE_ESTOQUE_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * LAZY: the CentroEstoque loads on first access in a session; the finder lets searches match
	 * its identifier or descricao.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_ESTOQUE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "centroEstoque.identificador", name = "Identificador Centro Estoque"),
			@QueryFieldFinder(field = "centroEstoque.descricao", name = "Descricao Centro Estoque", length = 60) })
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name = "FK_PRE_ACURACIDADE_ESTOQUE_CEN")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * mappedBy makes the item's preAcuracidadeEstoque the owning side, so the foreign key is
	 * written only from the item; an item added here without that field set is stored with a null
	 * header id. The cascades save, merge and delete items along with the header, and
	 * DELETE_ORPHAN deletes any item removed from this list.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "preAcuracidadeEstoque" )
	@Cascade({ CascadeType.ALL, CascadeType.PERSIST, CascadeType.MERGE, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Itens Pre Acuracidade Estoque")
	public List<PreAcuracidadeEstItem> getItens() {
		return itens;
	}

	/**
	 * Because the collection is orphan-tracked, on a managed header change the existing list's
	 * contents rather than passing in a new list, which Hibernate rejects on flush when the old
	 * collection is dropped.
	 */
	public void setItens(List<PreAcuracidadeEstItem> itens) {
		this.itens = itens;
	}

	/**
	 * No fetch type is given, so JPA's ManyToOne default loads the ApuracidadeEstoque eagerly with
	 * the header.
	 */
	@ManyToOne
	@JoinColumn(name = "id_apuracidade_Estoque")
	@DinamycReportMethods(name = "Acuracidade Estoque")
	@ForeignKey(name = "FK_PRE_ACURACIDADE_ESTOQUE_APU")
	public ApuracidadeEstoque getApuracidadeEstoque() {
		return apuracidadeEstoque;
	}

	public void setApuracidadeEstoque(ApuracidadeEstoque apuracidadeEstoque) {
		this.apuracidadeEstoque = apuracidadeEstoque;
	}

	/**
	 * Compares identifiers only, through getters so proxies answer with their ids; two unsaved
	 * headers with null ids compare equal.
	 */
	public boolean equals(final Object other) {
		if (!(other instanceof PreAcuracidadeEst))
			return false;
		final PreAcuracidadeEst castOther = (PreAcuracidadeEst) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone, so the value changes once the header is persisted.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
