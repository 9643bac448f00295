/*
 * Maps one row of advertencia_colaborador, linking a Colaborador to an Empresa, an
 * ItemTipoAdvertencia, a TipoPunicaoAdvertencia and an ArquivamentoDoc. The row also holds
 * registration, advertence and end dates and an integer count. Mapping annotations sit on the
 * getters, so the provider goes through the getter/setter pairs. data_atualizacao serves as the
 * optimistic-lock version. Equality and hashing use identificador alone, read through its getter.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="advertencia_colaborador")
@QueryClassFinder(name="Advertencia Colaborador")
@DinamycReportClass(name = "Advertencia Colaborador")
public class AdvertenciaColaborador implements Serializable{

	/**
	 * Filled from GEN_ADVERTENCIA_COLABORADOR when the row is first persisted, and null before
	 * that.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * The three java.util.Date fields are mapped with TemporalType.DATE, so only the calendar day
	 * is stored and any time of day set in Java is gone after a reload.
	 */
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	private Date dataAdvertencia;
	/**
	 * Starts at 0, but the qtdade column has no NOT NULL rule, so a setter call with null persists
	 * as null.
	 */
	private Integer qtdade = 0;
	private ArquivamentoDoc arquivamentoDoc;
	private Date dataTermino;
	private ItemTipoAdvertencia itemTipoAdvertencia;
	private TipoPunicaoAdvertencia tipoPunicao;
	
	@Id
	@Column(name="ID_ADVERTENCIA_COLABORADOR", nullable=false, unique=true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ADVERTENCIA_COLABORADOR")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Loaded lazily on first access, so reading the company's state needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=Empresa.class)
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name="Empresa")
	@ForeignKey(name="FK_ADVERT_COLAB_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * The provider sets this timestamp on insert, compares it in the UPDATE condition and replaces
	 * it afterwards. An update made from an instance with an older value than the stored one is
	 * rejected.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Loaded lazily. The query field strings reach two levels deep, into colaborador.pessoa.nome
	 * and colaborador.centroCusto.nome, as plain text, so renames in Colaborador, Pessoa or the
	 * cost-centre type must be mirrored here by hand.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name="id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador"),
			@QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Matricula"),
			@QueryFieldFinder(field = "colaborador.centroCusto.nome", name = "Centro de Custo")
			})
	@ForeignKey(name="FK_ADVERT_COLAB_COLABORADOR")
	public Colaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@Column(name="qtdade")
	@DinamycReportMethods(name="Quantidade de Advertencia")
	public Integer getQtdade() {
		return qtdade;
	}
	public void setQtdade(Integer qtdade) {
		this.qtdade = qtdade;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="data_advertencia")
	@DinamycReportMethods(name="Data da Advertencia")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAdvertencia", name = "Data Advertencia") })
	public Date getDataAdvertencia() {
		return dataAdvertencia;
	}
	public void setDataAdvertencia(Date dataAdvertencia) {
		this.dataAdvertencia = dataAdvertencia;
	}

	/**
	 * The checks run in order: the same reference, then null, then the type. Only identificador is
	 * compared after that, and two instances both still without an id compare equal through
	 * EqualsBuilder.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AdvertenciaColaborador))
			return false;
		AdvertenciaColaborador castOther = (AdvertenciaColaborador) other;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	/**
	 * The formula is 17*37 plus the id's hash, so id 5 gives 634 and a null id gives 629. The
	 * value changes once persisting assigns an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * This is the one association in this class with no fetch type given, so JPA's eager default
	 * loads the archived document together with the row.
	 */
	@ManyToOne()
	@JoinColumn(name="id_arquivamento_doc")
	@DinamycReportMethods(name = "Arquivamento Documento")
	@ForeignKey(name="FK_ADVERT_COLAB_ARQ_DOC")
	public ArquivamentoDoc getArquivamentoDoc() {
		return arquivamentoDoc;
	}
	public void setArquivamentoDoc(ArquivamentoDoc arquivamentoDoc) {
		this.arquivamentoDoc = arquivamentoDoc;
	}
	
	/**
	 * Nothing in this class compares this date with dataAdvertencia, so callers are responsible
	 * for keeping the order.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_termino")
	@DinamycReportMethods(name = "Data Termino")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataTermino", name = "Data de Termino") })
	public Date getDataTermino() {
		return dataTermino;
	}
	public void setDataTermino(Date dataTermino) {
		this.dataTermino = dataTermino;
	}
	
	/**
	 * Loaded lazily; the item type's state needs an open session on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity=ItemTipoAdvertencia.class)
	@JoinColumn(name="id_item_tipo_advertencia")
	@DinamycReportMethods(name="Item Tipo de Advertencia")
	@ForeignKey(name="FK_ADVERT_COLAB_ITEM_TP_ADVERT")
	public ItemTipoAdvertencia getItemTipoAdvertencia() {
		return itemTipoAdvertencia;
	}
	public void setItemTipoAdvertencia(ItemTipoAdvertencia itemTipoAdvertencia) {
		this.itemTipoAdvertencia = itemTipoAdvertencia;
	}
	
	/**
	 * The property is named tipoPunicao while its type is TipoPunicaoAdvertencia, and queries
	 * refer to it by the property name.
	 */
	@ManyToOne(targetEntity = TipoPunicaoAdvertencia.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PUNICAO")
	@DinamycReportMethods(name="Tipo Punicao Advertencia")
	@ForeignKey(name="FK_ADVERTENCIA_TIPO_PUNICAO")
	public TipoPunicaoAdvertencia getTipoPunicao() {
		return tipoPunicao;
	}
	public void setTipoPunicao(TipoPunicaoAdvertencia tipoPunicao) {
		this.tipoPunicao = tipoPunicao;
	}

}
