/*
 * Maps a COTACAO_COMPRA row to a purchase quotation tied to an Empresa, a buying Usuario and a
 * SituacaoCotacaoCompra. It holds registration, quotation, expected-finish and finish dates, a
 * closed flag and a free-text note. It owns two child lists, OrdemCompra and ItemCotacaoCompra,
 * both mappedBy "cotacaoCompra", so each child must point back to this entity for the link to be
 * stored. The mapping is read from the getters because @Id sits on one, which is why the extra
 * getDataCadastro alias must stay @Transient. The generated key is the identity for equals and
 * hashCode.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "COTACAO_COMPRA")
@QueryClassFinder(name = "Cotação de Compra")
@DinamycReportClass(name = "Cotacao de Compra")
public class CotacaoCompra implements Serializable {

	private Long identificador;
	/**
	 * fechada is a Short flag that starts at 0 on a new instance.
	 */
	private Short fechada = 0;
	/**
	 * The property name datacadastro comes from getDatacadastro, and the search field below names
	 * it as "datacadastro". Renaming the getter changes the property name, so that string must
	 * change with it.
	 */
	private Date datacadastro;
	private Date dataCotacaoCompra;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Usuario usuarioComprador;
	private List<OrdemCompra> ordensCompra = new ArrayList<OrdemCompra>();
	private List<ItemCotacaoCompra> itensCotacaoCompra = new ArrayList<ItemCotacaoCompra>();
	private String observacao;
	private Date dataPrevFinalizacao;
	private SituacaoCotacaoCompra situacaoCotacaoCompra;
	private Date dataFinalizacao;

	/**
	 * The key comes from the sequence GEN_COTACAO_COMPRA and stays null until the first persist.
	 */
	@Id
	@Column(name = "ID_COTACAO_COMPRA")
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO_COMPRA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "FECHADA")
	@DinamycReportMethods(name = "Fechada")
	public Short getFechada() {
		return fechada;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "datacadastro", name = "Data Cadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDatacadastro() {
		return datacadastro;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_COTACAO_COMPRA")
	@DinamycReportMethods(name = "Data Cotacao Compra")
	public Date getDataCotacaoCompra() {
		return dataCotacaoCompra;
	}

	/**
	 * This is the version column, stamped by the provider on each update for optimistic locking.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * The Empresa is optional here, since no nullable=false is set, and it is loaded lazily on
	 * first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_cotacao_comp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	/**
	 * The buying Usuario is optional and lazy, like the Empresa above.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO_COMPRADOR")
	@DinamycReportMethods(name = "Usuario Comprador")
	@ForeignKey(name = "FK_cotacao_comp_usu_comp")
	public Usuario getUsuarioComprador() {
		return usuarioComprador;
	}

	/**
	 * Every operation on the quotation, including delete, cascades to its orders. An order removed
	 * from this list is deleted as an orphan.
	 */
	@OneToMany(mappedBy = "cotacaoCompra", fetch = FetchType.LAZY)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL,
			org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Ordens de Compra")
	public List<OrdemCompra> getOrdensCompra() {
		return ordensCompra;
	}

	/**
	 * Items belong fully to the quotation: all operations cascade, and orphanRemoval deletes an
	 * item dropped from the list. Change items by editing this list in place, not by handing a new
	 * list to the setter, because Hibernate tracks the loaded instance.
	 */
	@OneToMany(mappedBy = "cotacaoCompra", fetch = FetchType.LAZY, orphanRemoval = true)
	@Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.PERSIST,
			org.hibernate.annotations.CascadeType.MERGE })
	@DinamycReportMethods(name = "Itens Cotacao Compra")
	public List<ItemCotacaoCompra> getItensCotacaoCompra() {
		return itensCotacaoCompra;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setFechada(Short fechada) {
		this.fechada = fechada;
	}

	public void setDatacadastro(Date datacadastro) {
		this.datacadastro = datacadastro;
	}

	public void setDataCotacaoCompra(Date dataCotacaoCompra) {
		this.dataCotacaoCompra = dataCotacaoCompra;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public void setUsuarioComprador(Usuario usuarioComprador) {
		this.usuarioComprador = usuarioComprador;
	}

	public void setOrdensCompra(List<OrdemCompra> ordensCompra) {
		this.ordensCompra = ordensCompra;
	}

	public void setItensCotacaoCompra(List<ItemCotacaoCompra> itensCotacaoCompra) {
		this.itensCotacaoCompra = itensCotacaoCompra;
	}

	@Override
	public String toString() {
		// With key 8 this gives "Cotacao de Compra numero: 8"; with no key it shows Object's
		// default text.
		return identificador != null ? "Cotacao de Compra numero: " + identificador : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CotacaoCompra))
			return false;
		CotacaoCompra castOther = (CotacaoCompra) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}
		return super.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash depends only on the key: with key 8 the result is 17*37+8 = 637, and with no
		// key it is 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	/**
	 * OBSERVACAO holds up to 1000 characters and is also declared as a search field.
	 */
	@Column(name = "OBSERVACAO", length = 1000)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observacao") })
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * The expected finish date is a date-only column that is declared for search.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_PREV_FINALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataPrevFinalizacao", name = "Data Prev Finalizacao") })
	@DinamycReportMethods(name = "Data Prev Finalizacao")
	public Date getDataPrevFinalizacao() {
		return dataPrevFinalizacao;
	}

	public void setDataPrevFinalizacao(Date dataPrevFinalizacao) {
		this.dataPrevFinalizacao = dataPrevFinalizacao;
	}

	/**
	 * The situation is optional and loaded lazily; its foreign key is named
	 * FK_COTACAO_COMPRA_SITUACAO_COTA.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = SituacaoCotacaoCompra.class)
	@JoinColumn(name = "ID_SITUACAO_COTACAO_COMPRA")
	@ForeignKey(name = "FK_COTACAO_COMPRA_SITUACAO_COTA")
	@DinamycReportMethods(name = "Situacao Cotacao Compra")
	public SituacaoCotacaoCompra getSituacaoCotacaoCompra() {
		return situacaoCotacaoCompra;
	}

	public void setSituacaoCotacaoCompra(SituacaoCotacaoCompra situacaoCotacaoCompra) {
		this.situacaoCotacaoCompra = situacaoCotacaoCompra;
	}

	/**
	 * The actual finish date is a separate date-only column. Nothing in this class ties it to
	 * dataPrevFinalizacao or to fechada.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_FINALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataFinalizacao", name = "Data Finalizacao") })
	@DinamycReportMethods(name = "Data Finalizacao")
	public Date getDataFinalizacao() {
		return dataFinalizacao;
	}

	public void setDataFinalizacao(Date dataFinalizacao) {
		this.dataFinalizacao = dataFinalizacao;
	}

	/**
	 * Reads datacadastro under the name some callers use; not mapped on its own.
	 */
	@Transient
	public Date getDataCadastro() {
		return datacadastro;
	}

	/**
	 * This writes the same field as setDatacadastro, so both names read and write one value,
	 * stored once in DATA_CADASTRO.
	 */
	public void setDataCadastro(Date datacadastro) {
		this.datacadastro = datacadastro;
	}

}
