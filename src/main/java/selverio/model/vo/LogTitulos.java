/*
 * Maps one row of LOG_TITULOS, a record of a change made to a Titulo. It holds who made the change
 * (usuario, empresa), when (dataCadastro), why (motivo) and what kind (tipoAlteracaoTitulo), and
 * it may also point to a boleto and a group of logs. JPA annotations sit on the getters, so
 * Hibernate reads and writes through these accessors rather than the fields. QueryFieldsFinder and
 * DinamycReportMethods expose chosen properties to search and report builders, including nested
 * paths into related entities. Equality and hashing rest on the generated identificador alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LOG_TITULOS")
@QueryClassFinder(name = "Log Titulos")
@DinamycReportClass(name = "Log Titulos")
public class LogTitulos implements Serializable{

	private Long identificador;
	private Titulo titulo;
	private Date dataCadastro;
	private Empresa empresa;
	private Usuario usuario;
	private String motivo;
	private ItemLogDadosTitulo itemLogDadosTitulo;
	private TipoAlteracaoTitulo tipoAlteracaoTitulo;
	private BoletoTitulo boletoTitulo;
	private GrupoLogTitulos grupoLogTitulos;
	
	public LogTitulos() {
		super();
	}

	
	/**
	 * The key comes from the GEN_LOG_TITULOS sequence through the generator named "sequence", and
	 * it stays null until the entity is persisted.
	 */
	@Id
	@Column(name = "ID_LOG_TITULOS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LOG_TITULOS")
	@QueryFieldsFinder(fields = @QueryFieldFinder(field = "identificador", name = "Identificador"))
	@DinamycReportMethods(name = "Id. Log Titulos")
	public Long getIdentificador() {
		return identificador;
	}


	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Nullable lazy link to the Titulo. The finder paths titulo.identificador and
	 * titulo.pessoa.nome let searches filter by title number and by the title's person name
	 * through this join.
	 */
	@ManyToOne(targetEntity = Titulo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TITULO")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "titulo.identificador", name = "Nº Titulo"),
			@QueryFieldFinder(field = "titulo.pessoa.nome", name = "Pessoa Titulo")})
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name="FK_LOG_TITULOS_TITULO")	
	public Titulo getTitulo() {
		return titulo;
	}


	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	/**
	 * Required. TemporalType.DATE stores only the day, so the time part of the Date is not kept.
	 */
	@Column(name= "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}


	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Required, because ID_EMPRESA is NOT NULL, so a log cannot be flushed without a company.
	 */
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_LOG_TITULOS_EMPRESA")	
	public Empresa getEmpresa() {
		return empresa;
	}


	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Required for the same reason as empresa: ID_USUARIO is NOT NULL.
	 */
	@JoinColumn(name = "ID_USUARIO", nullable = false)
	@ManyToOne(targetEntity = Usuario.class, fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_LOG_TITULOS_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}


	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * The 500-character limit comes only from the column definition and is not checked in this
	 * class.
	 */
	@Column(name = "MOTIVO_ALTERACAO", nullable = false, length = 500)
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "motivo", name = "Motivo")})
	@DinamycReportMethods(name = "Motivo")	
	public String getMotivo() {
		return motivo;
	}


	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	/**
	 * Inverse side of a one-to-one: mappedBy puts the foreign key in ItemLogDadosTitulo's
	 * logTitulos property, so setting only this side does not link the rows. Merges cascade to the
	 * item, and DELETE_ORPHAN removes an item that is no longer referenced. The finder entries
	 * expose the old and new due date, collection portfolio and value.
	 */
	@OneToOne(mappedBy = "logTitulos", fetch = FetchType.LAZY, cascade = CascadeType.MERGE)
	@Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "itemLogDadosTitulo.dataVencimento", name = "Data Vencimento"),
			@QueryFieldFinder(field = "itemLogDadosTitulo.dataVencimentoNovo", name = "Data Vencimento Novo"),
			@QueryFieldFinder(field = "itemLogDadosTitulo.carteiraCobranca.identificador", name = "Carteira Cobranca"),
			@QueryFieldFinder(field = "itemLogDadosTitulo.carteiraCobrancaNovo.identificador", name = "Carteira Cobranca Novo"),
			@QueryFieldFinder(field = "itemLogDadosTitulo.valor", name = "Valor"),
			@QueryFieldFinder(field = "itemLogDadosTitulo.valorNovo", name = "Valor Novo")})
	@DinamycReportMethods(name = "Item Log Dados Titulo")
	public ItemLogDadosTitulo getItemLogDadosTitulo() {
		return itemLogDadosTitulo;
	}


	public void setItemLogDadosTitulo(ItemLogDadosTitulo itemLogDadosTitulo) {
		this.itemLogDadosTitulo = itemLogDadosTitulo;
	}
	
	/**
	 * Optional, because the join column has no nullable flag.
	 */
	@JoinColumn(name = "ID_TIPO_ALTERACAO_TITULO")
	@ManyToOne(targetEntity = TipoAlteracaoTitulo.class, fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo Alteracao Titulo")
	@ForeignKey(name="FK_LOG_TITULOS_TIPO_ALTER_TITUL")	
	public TipoAlteracaoTitulo getTipoAlteracaoTitulo() {
		return tipoAlteracaoTitulo;
	}


	public void setTipoAlteracaoTitulo(TipoAlteracaoTitulo tipoAlteracaoTitulo) {
		this.tipoAlteracaoTitulo = tipoAlteracaoTitulo;
	}


	/**
	 * Compares only identificadores, read through the getters, which also works when the argument
	 * is a lazy proxy. Two instances that both lack an identificador compare equal, because
	 * EqualsBuilder treats two nulls as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof LogTitulos))
			return false;
		LogTitulos castOther = (LogTitulos) other;		
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * Hashes the same single value that equals compares, keeping the two consistent.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}


	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_boleto_titulo")
	@DinamycReportMethods(name = "Boleto Titulo")
	@ForeignKey(name="FK_log_titulo_bol_titulo")
	public BoletoTitulo getBoletoTitulo() {
		return boletoTitulo;
	}


	public void setBoletoTitulo(BoletoTitulo boletoTitulo) {
		this.boletoTitulo = boletoTitulo;
	}


	/**
	 * Optional grouping of several logs. Unlike the other associations it has no
	 * DinamycReportMethods, so it is not offered to report builders.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_log_titulos")
	@ForeignKey(name="fk_log_tit_gr_log_tit")
	public GrupoLogTitulos getGrupoLogTitulos() {
		return grupoLogTitulos;
	}


	public void setGrupoLogTitulos(GrupoLogTitulos grupoLogTitulos) {
		this.grupoLogTitulos = grupoLogTitulos;
	}
	
}
