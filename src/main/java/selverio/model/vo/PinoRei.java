/*
 * Maps one row of PINO_REI for Hibernate, again through the annotated getters. A record holds text
 * and numeric fields, three Double averages, four Short flags, three photo byte arrays and several
 * DATE columns. Empresa, TipoInspecao, TomadorPrestadorRps and Colaborador are lazy, nullable
 * many-to-one references that load on first use. Equality and hashing use only the generated id,
 * and data_atualizacao is the optimistic-lock version. Each getter carries a DinamycReportMethods
 * label, and only the id has a finder entry.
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
@Table(name = "PINO_REI")
@QueryClassFinder(name = "Pino Rei")
@DinamycReportClass(name = "Pino Rei")
public class PinoRei implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private String numeroLaudo;
	private Long numeroOs;
	private TipoInspecao tipoInspecao;
	/**
	 * Short flags start at 0, so a new record stores 0 rather than null unless set; the same holds
	 * for fixo, deformacao, recuperacaoSolda and ensaioTrincas.
	 */
	private Short aprovado = 0;
	private String horas;
	private TomadorPrestadorRps tomador;
	private String especieTipo;
	private String chassi;
	private String cor;
	private Long lotacao;
	/**
	 * Starts at 0.0 so a new record satisfies the not-null cmt column. mediaM12 and mediaM13 rely
	 * on the same default for their not-null columns, while tara and mediaM11 also start at 0.0
	 * though their columns allow null.
	 */
	private Double cmt = 0.0;
	private String marcaModelo;
	private String anoFabricacao;
	private Long pbt;
	private Double tara = 0.0;
	private Date dataLancamento;
	private Double mediaM11 = 0.0;
	private Double mediaM12 = 0.0;
	private Double mediaM13 = 0.0;
	private Short fixo = 0;
	private Short deformacao = 0;
	private Short recuperacaoSolda = 0;
	private Short ensaioTrincas = 0;
	/**
	 * Photo bytes are kept and returned as the same array with no copy, so changing an array taken
	 * from a getter changes what will be saved.
	 */
	private byte[] foto1;
	private byte[] foto2;
	private byte[] foto3;
	private Colaborador colaborador;
	private Date dataInspecao;
	private Date dataEmissao;
	private Date dataVencimento;
	
	/**
	 * Taken from the GEN_PINO_REI sequence on first save, so it stays null until then; equals and
	 * hashCode depend on it.
	 */
	@Id
	@Column(name = "ID_PINO_REI", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PINO_REI")	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy, so the getter can return an uninitialized proxy whose first property read needs an
	 * open session. The join column is nullable, so a record may have no Empresa.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PINO_REI_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * The DATE temporal type keeps only the day, so any time of day in the Date is dropped on
	 * save; the same holds for dataLancamento, dataInspecao, dataEmissao and dataVencimento.
	 */
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data de Cadastro")
	@Column(name="data_cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Hibernate sets this on insert and update and checks the old value in each UPDATE, so a stale
	 * copy of the record fails to save instead of overwriting newer changes.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name = "Data da Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The String lengths here, from 10 to 50, only shape the generated columns; the entity itself
	 * never checks them.
	 */
	@Column(name="numero_laudo", length=30)
	@DinamycReportMethods(name = "Numero Laudo")
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	@Column(name="numero_os")
	@DinamycReportMethods(name = "Numero OS")
	public Long getNumeroOs() {
		return numeroOs;
	}

	public void setNumeroOs(Long numeroOs) {
		this.numeroOs = numeroOs;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoInspecao.class)
	@JoinColumn(name = "id_tipo_inspecao")
	@DinamycReportMethods(name = "Tipo de Inspeção")
	@ForeignKey(name = "FK_PINO_REI_TIPO_INSP")
	public TipoInspecao getTipoInspecao() {
		return tipoInspecao;
	}

	public void setTipoInspecao(TipoInspecao tipoInspecao) {
		this.tipoInspecao = tipoInspecao;
	}

	/**
	 * Stored as a Short; the shown code gives it only the default 0 and puts no limit on the
	 * values set.
	 */
	@Column(name="aprovado")
	@DinamycReportMethods(name = "Aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}

	@Column(name="horas", length=10)
	@DinamycReportMethods(name = "Horas")
	public String getHoras() {
		return horas;
	}

	public void setHoras(String horas) {
		this.horas = horas;
	}

	/**
	 * The property tomador maps to id_tomador_prestador and is lazy and nullable like the other
	 * references.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TomadorPrestadorRps.class)
	@JoinColumn(name = "id_tomador_prestador")
	@DinamycReportMethods(name = "Tomador")
	@ForeignKey(name = "FK_PINO_REI_TOMADOR_PREST")
	public TomadorPrestadorRps getTomador() {
		return tomador;
	}

	public void setTomador(TomadorPrestadorRps tomador) {
		this.tomador = tomador;
	}

	@Column(name="especie_tipo", length=50)
	@DinamycReportMethods(name = "Especie Tipo")
	public String getEspecieTipo() {
		return especieTipo;
	}

	public void setEspecieTipo(String especieTipo) {
		this.especieTipo = especieTipo;
	}

	@Column(name="chassi", length=50)
	@DinamycReportMethods(name = "Chassi")
	public String getChassi() {
		return chassi;
	}

	public void setChassi(String chassi) {
		this.chassi = chassi;
	}

	@Column(name="cor", length=50)
	@DinamycReportMethods(name = "cor")
	public String getCor() {
		return cor;
	}

	public void setCor(String cor) {
		this.cor = cor;
	}

	@Column(name="lotacao")
	@DinamycReportMethods(name = "lotacao")
	public Long getLotacao() {
		return lotacao;
	}

	public void setLotacao(Long lotacao) {
		this.lotacao = lotacao;
	}

	@Column(name="cmt", scale=15, precision=4, nullable=false)	
	@DinamycReportMethods(name = "Cmt")
	public Double getCmt() {
		return cmt;
	}

	public void setCmt(Double cmt) {
		this.cmt = cmt;
	}

	@Column(name="marca_modelo", length=50)
	@DinamycReportMethods(name = "Marca Modelo")
	public String getMarcaModelo() {
		return marcaModelo;
	}

	public void setMarcaModelo(String marcaModelo) {
		this.marcaModelo = marcaModelo;
	}

	@Column(name="ano_fabricacao", length=10)
	@DinamycReportMethods(name = "Ano Fabricacao")
	public String getAnoFabricacao() {
		return anoFabricacao;
	}

	public void setAnoFabricacao(String anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	@Column(name="pbt")
	@DinamycReportMethods(name = "PBT")
	public Long getPbt() {
		return pbt;
	}

	public void setPbt(Long pbt) {
		this.pbt = pbt;
	}

	@Column(name="tara", scale=15, precision=4)
	@DinamycReportMethods(name = "Tara")
	public Double getTara() {
		return tara;
	}

	public void setTara(Double tara) {
		this.tara = tara;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="data_lancamento")
	@DinamycReportMethods(name = "Data de Lançamento")
	public Date getDataLancamento() {
		return dataLancamento;
	}

	public void setDataLancamento(Date dataLancamento) {
		this.dataLancamento = dataLancamento;
	}

	/**
	 * Unlike media_M12 and media_M13, this column allows null, so a null mediaM11 is stored, while
	 * a null in the other two makes the insert or update fail.
	 */
	@Column(name="media_m11", scale=15, precision=2)
	@DinamycReportMethods(name = "media 1.1")
	public Double getMediaM11() {
		return mediaM11;
	}

	public void setMediaM11(Double mediaM11) {
		this.mediaM11 = mediaM11;
	}

	@Column(name="media_M12", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Media 1.2")
	public Double getMediaM12() {
		return mediaM12;
	}

	public void setMediaM12(Double mediaM12) {
		this.mediaM12 = mediaM12;
	}

	@Column(name="media_M13", scale=15, precision=2, nullable=false)	
	@DinamycReportMethods(name = "Media 1.3")
	public Double getMediaM13() {
		return mediaM13;
	}

	public void setMediaM13(Double mediaM13) {
		this.mediaM13 = mediaM13;
	}

	@Column(name="fixo")
	@DinamycReportMethods(name = "Fixo")
	public Short getFixo() {
		return fixo;
	}

	public void setFixo(Short fixo) {
		this.fixo = fixo;
	}
	

	@Column(name="deformacao")
	@DinamycReportMethods(name = "Deformação")
	public Short getDeformacao() {
		return deformacao;
	}

	public void setDeformacao(Short deformacao) {
		this.deformacao = deformacao;
	}

	@Column(name="recuperacao_solda")
	@DinamycReportMethods(name = "Recuperacao Solda")
	public Short getRecuperacaoSolda() {
		return recuperacaoSolda;
	}

	public void setRecuperacaoSolda(Short recuperacaoSolda) {
		this.recuperacaoSolda = recuperacaoSolda;
	}

	@Column(name="ensaio_trincas")
	@DinamycReportMethods(name = "Ensaio Trincas")
	public Short getEnsaioTrincas() {
		return ensaioTrincas;
	}

	public void setEnsaioTrincas(Short ensaioTrincas) {
		this.ensaioTrincas = ensaioTrincas;
	}

	/**
	 * Mapped as a plain byte-array column with no Lob annotation, so its column type comes from
	 * Hibernate's default for byte[].
	 */
	@Column(name="foto_1")
	@DinamycReportMethods(name = "Foto 1")
	public byte[] getFoto1() {
		return foto1;
	}

	public void setFoto1(byte[] foto1) {
		this.foto1 = foto1;
	}

	@Column(name="foto_2")
	@DinamycReportMethods(name = "Foto 2")
	public byte[] getFoto2() {
		return foto2;
	}

	public void setFoto2(byte[] foto2) {
		this.foto2 = foto2;
	}

	@Column(name="foto_3")
	@DinamycReportMethods(name = "Foto 3")
	public byte[] getFoto3() {
		return foto3;
	}

	public void setFoto3(byte[] foto3) {
		this.foto3 = foto3;
	}

	/**
	 * Lazy and nullable; reading the Colaborador after the session closes needs it to have been
	 * loaded already.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_PINO_REI_COLAB")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Temporal(TemporalType.DATE)	
	@Column(name="data_inspecao")
	@DinamycReportMethods(name = "Data de Inspeção")
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "data emissao")
	public Date getDataEmissao() {
		return dataEmissao;		
	}
	public void setDataEmissao(Date dataEmisso) {
		this.dataEmissao = dataEmisso;
	}

	@Temporal(TemporalType.DATE)
	@Column(name ="data_vencimento")
	@DinamycReportMethods(name ="data de Vencimento")
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Override
	public boolean equals(Object other) {
		// Accepts any PinoRei, including Hibernate proxy subclasses, and compares ids through the
		// getter; unsaved instances share a null id and compare equal.
		if (!(other instanceof PinoRei)) {
			return false;
		}
		PinoRei castOther = (PinoRei) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Gives 629 while the id is null and 629 plus the Long's hash afterward; for id 7 that is
		// 636, so an instance placed in a hash set before its first save is not found there
		// afterward.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
