/*
 * Maps one record of the LAUDO_AGER table as a JPA entity. Because @Id sits on a getter, the
 * provider reads and writes state through the getter/setter pairs rather than the fields, so the
 * mapping annotations on each getter decide what is persisted. The query-finder and dynamic-report
 * annotations on the same getters give search paths and report labels. Identity for equals and
 * hashCode comes only from the sequence-generated identificador. The data_atualizacao timestamp
 * acts as the optimistic-lock version, and every association to another entity is a lazy
 * many-to-one.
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
@Table(name = "LAUDO_AGER")
@QueryClassFinder(name = "Laudo Ager")
@DinamycReportClass(name = "Laudo Ager")
public class LaudoAger implements Serializable {

	/**
	 * Null on a new instance until the provider assigns it at persist; equals and hashCode depend
	 * on it, so it should not be changed after that.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordemServicoInspecao;
	/**
	 * The Short flag fields start at 0, so a freshly built record writes 0 rather than null unless
	 * a setter changes them.
	 */
	private Short aprovado = (short) 0;
	private Long adesivo;
	private MetodoEnsaio metodoEnsaio;
	/**
	 * The photo arrays are held and handed out by reference; the getters return the stored array
	 * itself, so a caller that changes it changes this entity's state.
	 */
	private byte[] fotoDianteira;
	private byte[] fotoTraseira;
	private byte[] fotoEsquerda;
	private byte[] fotoDireita;
	private byte[] fotoAux1;
	private byte[] fotoAux2;
	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	private Date dataInspecao;
	private String responsavel;
	private String prefixo;
	private PosicaoMotor posicaoMotor;
	/**
	 * Starts at 0.0 because its column is declared not null; calling the setter with null removes
	 * that default.
	 */
	private Double distEixos = 0.0;
	private Short caracteristicaVeiculo = (short) 0;
	private CaracteristicaPneu caracteristicaPneuDianteiro;
	private String marcaPneuDianteiro;
	private String modeloPneuDianteiro;
	private CaracteristicaPneu caracteristicaPneuTraseiro;
	private String marcaPneuTraseiro;
	private String modeloPneuTraseiro;
	private String anoFabCarroceria;
	private String modeloCarroceria;
	private String marcaCarroceria;
	private Short banheiro = (short) 0;
	private Short dvd = (short) 0;
	private Short tv = (short) 0;
	private Short arCond = (short) 0;
	private Short frigobar = (short) 0;
	private Short som = (short) 0;
	private Short elevador = (short) 0;
	private CancelamentoOrdemServicoInspecao cancelamentoOrdemServicoInspecao;	
	private Date dataVencimento;
	private String numeroLaudo;	
	private Colaborador colaboradorEngenheiro;

	/**
	 * The id is drawn from the GEN_LAUDO_AGER database sequence when the entity is persisted, so
	 * it is only readable after persist or flush.
	 */
	@Id
	@Column(name = "ID_LAUDO_AGER", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LAUDO_AGER")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day: a Date holding 14:30 on some day comes back
	 * from the database as midnight of that day.
	 */
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Cadastro Laudo") })
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualizacao")
	@Version
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_LAUDO_AGER_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Each finder field is a dotted property path resolved starting from this entity. These
	 * strings are not checked by the compiler, so renaming a property in OrdemServicoInspecao or
	 * the entities it reaches breaks the matching search entry only at run time.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_servico_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordemServicoInspecao.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80), 
			@QueryFieldFinder(field = "ordemServicoInspecao.veiculo.placa", name = "Placa", length = 80) })
	@ForeignKey(name = "FK_LAUDO_AGER_OS_I")
	public OrdemServicoInspecao getOrdemServicoInspecao() {
		return ordemServicoInspecao;
	}

	public void setOrdemServicoInspecao(OrdemServicoInspecao ordemServicoInspecao) {
		this.ordemServicoInspecao = ordemServicoInspecao;
	}

	/**
	 * The column has no not-null rule, so a null from the setter is stored as null; only new
	 * instances get the 0 default.
	 */
	@Column(name = "APROVADO")
	@DinamycReportMethods(name = "Aprovado")
	public Short getAprovado() {
		return aprovado;
	}

	public void setAprovado(Short aprovado) {
		this.aprovado = aprovado;
	}

	@Column(name = "ADESIVO")
	@DinamycReportMethods(name = "Adesivo")
	public Long getAdesivo() {
		return adesivo;
	}

	public void setAdesivo(Long adesivo) {
		this.adesivo = adesivo;
	}

	@Column(name = "FOTO_DIANTEIRA")
	@DinamycReportMethods(name = "Foto Dianteira")
	public byte[] getFotoDianteira() {
		return fotoDianteira;
	}

	public void setFotoDianteira(byte[] fotoDianteira) {
		this.fotoDianteira = fotoDianteira;
	}

	@Column(name = "FOTO_TRASEIRA")
	@DinamycReportMethods(name = "Foto Traseira")
	public byte[] getFotoTraseira() {
		return fotoTraseira;
	}

	public void setFotoTraseira(byte[] fotoTraseira) {
		this.fotoTraseira = fotoTraseira;
	}

	@Column(name = "FOTO_ESQUERDA")
	@DinamycReportMethods(name = "Foto Esquerda")
	public byte[] getFotoEsquerda() {
		return fotoEsquerda;
	}

	public void setFotoEsquerda(byte[] fotoEsquerda) {
		this.fotoEsquerda = fotoEsquerda;
	}

	@Column(name = "FOTO_DIREITA")
	@DinamycReportMethods(name = "Foto da Direita")
	public byte[] getFotoDireita() {
		return fotoDireita;
	}

	public void setFotoDireita(byte[] fotoDireita) {
		this.fotoDireita = fotoDireita;
	}

	@Column(name = "FOTO_AUX_1")
	@DinamycReportMethods(name = "Foto Auxiliar 1")
	public byte[] getFotoAux1() {
		return fotoAux1;
	}

	public void setFotoAux1(byte[] fotoAux1) {
		this.fotoAux1 = fotoAux1;
	}

	@Column(name = "FOTO_AUX_2")
	@DinamycReportMethods(name = "Foto Auxiliar 2")
	public byte[] getFotoAux2() {
		return fotoAux2;
	}

	public void setFotoAux2(byte[] fotoAux2) {
		this.fotoAux2 = fotoAux2;
	}

	/**
	 * Lazy link to a Usuario row through ID_USUARIO; same proxy rules as the other associations.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
	@JoinColumn(name = "ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_LAUDO_AGER_USER")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Colaborador is referenced twice, here through ID_COLABORADOR_INSPETOR and later through
	 * ID_COLABORADOR_ENGENHEIRO, so the two roles can point to different or the same rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR_INSPETOR")
	@DinamycReportMethods(name = "Colaborador Inspetor")
	@ForeignKey(name = "FK_LAUDO_AGER_COLAB_INSP")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	/**
	 * Unlike the DATE-typed fields, this Timestamp keeps the time of day as well.
	 */
	@Column(name = "DATA_EMISSAO")
	@DinamycReportMethods(name = "Data Emissão")
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Stored as a day only; also exposed as a search field under its own label.
	 */
	@Column(name = "DATA_INSPECAO")
	@DinamycReportMethods(name = "Data da Inspeção")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataInspecao", name = "Data de Inspeção") })
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	/**
	 * The length of 50 shapes the generated column only; the setter accepts longer strings, and
	 * whether they fail depends on the database column.
	 */
	@Column(name = "RESPONSAVEL", length = 50)
	@DinamycReportMethods(name = "Responsavel")
	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	@Column(name = "PREFIXO", length = 50)
	@DinamycReportMethods(name = "Prefixo")
	public String getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(String prefixo) {
		this.prefixo = prefixo;
	}

	/**
	 * Lazy association through ID_POSICAO_MOTOR; the constraint is named FK_LAUDO_AGER_7 in the
	 * generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = PosicaoMotor.class)
	@DinamycReportMethods(name = "Posição do Motor")
	@JoinColumn(name = "ID_POSICAO_MOTOR")
	@ForeignKey(name = "FK_LAUDO_AGER_7")
	public PosicaoMotor getPosicaoMotor() {
		return posicaoMotor;
	}

	public void setPosicaoMotor(PosicaoMotor posicaoMotor) {
		this.posicaoMotor = posicaoMotor;
	}

	/**
	 * Not null at schema level, which is why the field is initialised to 0.0.
	 */
	@Column(name = "DIST_EIXOS", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Dist. Eixos")
	public Double getDistEixos() {
		return distEixos;
	}

	public void setDistEixos(Double distEixos) {
		this.distEixos = distEixos;
	}

	/**
	 * A plain Short code with default 0; the shown code puts no range on it.
	 */
	@Column(name = "CARACTERISTICA_VEICULO")
	@DinamycReportMethods(name = "Caracteristica Veiculo")
	public Short getCaracteristicaVeiculo() {
		return caracteristicaVeiculo;
	}

	public void setCaracteristicaVeiculo(Short caracteristicaVeiculo) {
		this.caracteristicaVeiculo = caracteristicaVeiculo;
	}

	@Column(name = "MARCA_PNEU_DIANTEIRO", length = 50)
	@DinamycReportMethods(name = "Marca Pneu Dianteiro")
	public String getMarcaPneuDianteiro() {
		return marcaPneuDianteiro;
	}

	public void setMarcaPneuDianteiro(String marcaPneuDianteiro) {
		this.marcaPneuDianteiro = marcaPneuDianteiro;
	}

	@Column(name = "MODELO_PNEU_DIANTEIRO", length = 50)
	@DinamycReportMethods(name = "Modelo Pneu Dianteiro")
	public String getModeloPneuDianteiro() {
		return modeloPneuDianteiro;
	}

	public void setModeloPneuDianteiro(String modeloPneuDianteiro) {
		this.modeloPneuDianteiro = modeloPneuDianteiro;
	}

	@Column(name = "MARCA_PNEU_TRASEIRO", length = 50)
	@DinamycReportMethods(name = "Marca Pneu Traseiro")
	public String getMarcaPneuTraseiro() {
		return marcaPneuTraseiro;
	}

	public void setMarcaPneuTraseiro(String marcaPneuTraseiro) {
		this.marcaPneuTraseiro = marcaPneuTraseiro;
	}

	@Column(name = "MODELO_PNEU_TRASEIRO", length = 50)
	@DinamycReportMethods(name = "Modelo Pneu Traseiro")
	public String getModeloPneuTraseiro() {
		return modeloPneuTraseiro;
	}

	public void setModeloPneuTraseiro(String modeloPneuTraseiro) {
		this.modeloPneuTraseiro = modeloPneuTraseiro;
	}

	/**
	 * Kept as free text of up to 50 characters, so no numeric or year check happens here.
	 */
	@Column(name = "ANO_FAB_CARROCERIA", length = 50)
	@DinamycReportMethods(name = "Ano Fabricação Carroceria")
	public String getAnoFabCarroceria() {
		return anoFabCarroceria;
	}

	public void setAnoFabCarroceria(String anoFabCarroceria) {
		this.anoFabCarroceria = anoFabCarroceria;
	}

	@Column(name = "MODELO_CARROCERIA", length = 50)
	@DinamycReportMethods(name = "Modelo Carroceria")
	public String getModeloCarroceria() {
		return modeloCarroceria;
	}

	public void setModeloCarroceria(String modeloCarroceria) {
		this.modeloCarroceria = modeloCarroceria;
	}

	@Column(name = "MARCA_CARROCERIA", length = 50)
	@DinamycReportMethods(name = "MARCA CARROCERIA")
	public String getMarcaCarroceria() {
		return marcaCarroceria;
	}

	public void setMarcaCarroceria(String marcaCarroceria) {
		this.marcaCarroceria = marcaCarroceria;
	}

	/**
	 * The amenity flags from here to getElevador are nullable Short columns that start at 0 on a
	 * new instance.
	 */
	@Column(name = "BANHEIRO")
	@DinamycReportMethods(name = "Banheiro")
	public Short getBanheiro() {
		return banheiro;
	}

	public void setBanheiro(Short banheiro) {
		this.banheiro = banheiro;
	}

	@Column(name = "DVD")
	@DinamycReportMethods(name = "Dvd")
	public Short getDvd() {
		return dvd;
	}

	public void setDvd(Short dvd) {
		this.dvd = dvd;
	}

	@Column(name = "TV")	
	@DinamycReportMethods(name = "TV")
	public Short getTv() {
		return tv;
	}

	public void setTv(Short tv) {
		this.tv = tv;
	}

	@Column(name = "AR_COND")
	@DinamycReportMethods(name = "Ar Condicionado")
	public Short getArCond() {
		return arCond;
	}

	public void setArCond(Short arCond) {
		this.arCond = arCond;
	}

	@Column(name = "FRIGOBAR")
	@DinamycReportMethods(name = "Frigobar")
	public Short getFrigobar() {
		return frigobar;
	}

	public void setFrigobar(Short frigobar) {
		this.frigobar = frigobar;
	}

	@Column(name = "SOM")
	@DinamycReportMethods(name = "Som")
	public Short getSom() {
		return som;
	}

	public void setSom(Short som) {
		this.som = som;
	}

	@Column(name = "ELEVADOR")
	@DinamycReportMethods(name = "Elevador")
	public Short getElevador() {
		return elevador;
	}

	public void setElevador(Short elevador) {
		this.elevador = elevador;
	}

	/**
	 * Optional lazy link through ID_CANCELAMENTO_OS_INSP; null leaves the column empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CancelamentoOrdemServicoInspecao.class)
	@JoinColumn(name = "ID_CANCELAMENTO_OS_INSP")
	@DinamycReportMethods(name = "Cancelamento Os Insp.")
	@ForeignKey(name = "FK_LAUDO_AGER_CANCEL_OS_I")
	public CancelamentoOrdemServicoInspecao getCancelamentoOrdemServicoInspecao() {
		return cancelamentoOrdemServicoInspecao;
	}

	public void setCancelamentoOrdemServicoInspecao(CancelamentoOrdemServicoInspecao cancelamentoOrdemServicoInspecao) {
		this.cancelamentoOrdemServicoInspecao = cancelamentoOrdemServicoInspecao;
	}

	/**
	 * Day-only date, also offered as a search field.
	 */
	@Column(name = "DATA_VENCIMENTO")
	@DinamycReportMethods(name = "Data de Vencimento")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataVencimento", name = "Data Vencimento") })
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	/**
	 * Limited to 30 characters in the generated schema; the setter does no length check.
	 */
	@Column(name = "NUMERO_LAUDO", length = 30)
	@DinamycReportMethods(name = "Numero do Laudo")
	public String getNumeroLaudo() {
		return numeroLaudo;
	}

	public void setNumeroLaudo(String numeroLaudo) {
		this.numeroLaudo = numeroLaudo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR_ENGENHEIRO")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_LAUDO_AGER_COLAB_ENG")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	/**
	 * Lazy link through id_metodo_ensaio, constraint named FK_LAUDO_AGER_5.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = MetodoEnsaio.class)
	@JoinColumn(name = "id_metodo_ensaio")
	@DinamycReportMethods(name = "Metodo Ensaio")
	@ForeignKey(name = "FK_LAUDO_AGER_5")
	public MetodoEnsaio getMetodoEnsaio() {
		return metodoEnsaio;
	}

	public void setMetodoEnsaio(MetodoEnsaio metodoEnsaio) {
		this.metodoEnsaio = metodoEnsaio;
	}

	/**
	 * Two instances are equal exactly when their identificador values are equal. EqualsBuilder
	 * treats two nulls as equal, so two unsaved instances compare equal to each other. Reading the
	 * id through the getter also works when either side is a Hibernate proxy subclass.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof also admits subclasses such as lazy proxies of this entity, and it returns
		// false for null.
		if (!(other instanceof LaudoAger))
			return false;
		LaudoAger castOther = (LaudoAger) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same id as equals, so equal objects share a hash. Every unsaved instance
		// hashes alike, and the hash changes once persist assigns the id, so an instance added to
		// a hash-based collection before persist is not found there afterwards.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Both tyre associations target CaracteristicaPneu but through separate join columns, so front
	 * and rear can reference different rows.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CaracteristicaPneu.class)
	@JoinColumn(name = "id_caract_pneu_dianteiro")
	@DinamycReportMethods(name = "Caracteristica Pneu Dianteiro")
	@ForeignKey(name = "FK_LAUDO_AGER_CARAC_PNEU_DIANT")
	public CaracteristicaPneu getCaracteristicaPneuDianteiro() {
		return caracteristicaPneuDianteiro;
	}

	public void setCaracteristicaPneuDianteiro(CaracteristicaPneu caracteristicaPneuDianteiro) {
		this.caracteristicaPneuDianteiro = caracteristicaPneuDianteiro;
	}

	/**
	 * The rear link uses id_caracteristica_pneu_traseiro, while the front one uses
	 * id_caract_pneu_dianteiro, and the constraint FK_LAUDO_AGER_CARAC_PNEU_TRAS.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CaracteristicaPneu.class)
	@JoinColumn(name = "id_caracteristica_pneu_traseiro")
	@DinamycReportMethods(name = "Caracteristica Pneu Traseiro")
	@ForeignKey(name = "FK_LAUDO_AGER_CARAC_PNEU_TRAS")
	public CaracteristicaPneu getCaracteristicaPneuTraseiro() {
		return caracteristicaPneuTraseiro;
	}

	public void setCaracteristicaPneuTraseiro(CaracteristicaPneu caracteristicaPneuTraseiro) {
		this.caracteristicaPneuTraseiro = caracteristicaPneuTraseiro;
	}
}
