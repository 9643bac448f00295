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
import javax.persistence.OneToOne;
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
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "CIPP")
@QueryClassFinder(name = "CIPP")
@DinamycReportClass(name = "CIPP")
public class Cipp implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private OrdemServicoInspecao ordem;
	private Short cancelado = 0;
	private Usuario usuario;
	private Colaborador colaboradorInspetor;
	private Timestamp dataEmissao;
	private String aplicador;
	private String nrEquipamento;
	private Date dataProxInspecao;
	private String produtoTransportados;
	private Colaborador colaboradorEngenheiro;
	private String nrCertificado;
	private Date dataCertificado;
	private Long nrLacre;
	private Date dataCancelamento;
	private String motivoCancelamento;
	private Date dataVencimento;
	private Date dataConstrucao;
	private Long cippAnterior;
	private String observacao;
	private Short tipoEquipamento = 0;
	private Short primeiraInspecao = 0;
	private String nrCiv;
	private Long nrCpp;
	private Date dataInspecao;
	private Pessoa descontaminador;
	private Pessoa fabricante;
	private byte[] foto1;
	private byte[] foto2;
	private byte[] foto3;
	private byte[] foto4;
	private byte[] foto5;
	private byte[] foto6;
	private byte[] foto7;
	private byte[] foto8;
	private byte[] foto9;
	private byte[] foto10;
	private byte[] foto11;
	private byte[] foto12;
	private String nrOIAPP;
	private RNC rnc;
	private String nrLi;
	private String processoRelatorio;
	private String revisaoRelatorio;

	@Id
	@Column(name = "ID_CIPP", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CIPP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_cipp_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = OrdemServicoInspecao.class)
	@JoinColumn(name = "id_ordem_inspecao")
	@DinamycReportMethods(name = "Ordem Serviço Inspeção")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordem.numeroOS", name = "Numero OS", length = 60),
			@QueryFieldFinder(field = "ordem.escopo.descricao", name = "Escopo OS", length = 80),
			@QueryFieldFinder(field = "ordem.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
			@QueryFieldFinder(field = "ordem.dataEmissao", name = "Data Emissao OS", length = 80),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
			@QueryFieldFinder(field = "ordem.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
			@QueryFieldFinder(field = "ordem.veiculo.placa", name = "Placa", length = 80) })
	@ForeignKey(name = "FK_cipp_os_inspecao")
	public OrdemServicoInspecao getOrdem() {
		return ordem;
	}

	public void setOrdem(OrdemServicoInspecao ordem) {
		this.ordem = ordem;
	}

	@Column(name = "cancelado")
	@DinamycReportMethods(name = "Cancelado")
	public Short getCancelado() {
		return cancelado;
	}

	public void setCancelado(Short cancelado) {
		this.cancelado = cancelado;
	}

	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = Usuario.class)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name = "FK_cipp_usuario")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_inspetor")
	@DinamycReportMethods(name = "Inspetor")
	@ForeignKey(name = "FK_cipp_colab_insp")
	public Colaborador getColaboradorInspetor() {
		return colaboradorInspetor;
	}

	public void setColaboradorInspetor(Colaborador colaboradorInspetor) {
		this.colaboradorInspetor = colaboradorInspetor;
	}

	@Column(name = "data_emissao")
	@DinamycReportMethods(name = "Data Emissao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao") })
	public Timestamp getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Timestamp dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(name = "aplicador", length = 4)
	@DinamycReportMethods(name = "Aplicador")
	public String getAplicador() {
		return aplicador;
	}

	public void setAplicador(String aplicador) {
		this.aplicador = aplicador;
	}

	@Column(name = "nr_equipamento", length = 20)
	@DinamycReportMethods(name = "Nr Equipamento")
	public String getNrEquipamento() {
		return nrEquipamento;
	}

	public void setNrEquipamento(String nrEquipamento) {
		this.nrEquipamento = nrEquipamento;
	}

	@Column(name = "data_prox_inspecao")
	@DinamycReportMethods(name = "Data Proxima Inspeção")
	@Temporal(TemporalType.DATE)
	public Date getDataProxInspecao() {
		return dataProxInspecao;
	}

	public void setDataProxInspecao(Date dataProxInspecao) {
		this.dataProxInspecao = dataProxInspecao;
	}

	@Column(name = "produto_transportados", length = 50)
	@DinamycReportMethods(name = "produtos_transportados")
	public String getProdutoTransportados() {
		return produtoTransportados;
	}

	public void setProdutoTransportados(String produtoTransportados) {
		this.produtoTransportados = produtoTransportados;
	}

	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador_engenheiro")
	@DinamycReportMethods(name = "Colaborador Engenheiro")
	@ForeignKey(name = "FK_cipp_colab_eng")
	public Colaborador getColaboradorEngenheiro() {
		return colaboradorEngenheiro;
	}

	public void setColaboradorEngenheiro(Colaborador colaboradorEngenheiro) {
		this.colaboradorEngenheiro = colaboradorEngenheiro;
	}

	@Column(name = "nr_certificado", length = 10)
	@DinamycReportMethods(name = "Nr Certificado")
	public String getNrCertificado() {
		return nrCertificado;
	}

	public void setNrCertificado(String nrCertificado) {
		this.nrCertificado = nrCertificado;
	}

	@Column(name = "data_certificado")
	@DinamycReportMethods(name = "Data Certificado")
	@Temporal(TemporalType.DATE)
	public Date getDataCertificado() {
		return dataCertificado;
	}

	public void setDataCertificado(Date dataCertificado) {
		this.dataCertificado = dataCertificado;
	}

	@Column(name = "nr_lacre")
	@DinamycReportMethods(name = "Numero Lacre")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrLacre", name = "Nr Lacre") })
	public Long getNrLacre() {
		return nrLacre;
	}

	public void setNrLacre(Long nrLacre) {
		this.nrLacre = nrLacre;
	}

	@Column(name = "data_cancelamento")
	@DinamycReportMethods(name = "Data de Cancelamento")
	@Temporal(TemporalType.DATE)
	public Date getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(Date dataCancelamento) {
		this.dataCancelamento = dataCancelamento;
	}

	@Column(name = "motivo_cancelamento", length = 300)
	@DinamycReportMethods(name = "Motivo Cancelamento")
	public String getMotivoCancelamento() {
		return motivoCancelamento;
	}

	public void setMotivoCancelamento(String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	@Column(name = "data_vencimento")
	@DinamycReportMethods(name = "Data de Vencimento")
	@Temporal(TemporalType.DATE)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	@Column(name = "data_construcao")
	@DinamycReportMethods(name = "Data Construção")
	@Temporal(TemporalType.DATE)
	public Date getDataConstrucao() {
		return dataConstrucao;
	}

	public void setDataConstrucao(Date dataConstrucao) {
		this.dataConstrucao = dataConstrucao;
	}

	@Column(name = "cipp_anterior")
	@DinamycReportMethods(name = "cipp anterior")
	public Long getCippAnterior() {
		return cippAnterior;
	}

	public void setCippAnterior(Long cippAnterior) {
		this.cippAnterior = cippAnterior;
	}

	@Column(name = "observacao", length = 300)
	@DinamycReportMethods(name = "Observação")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(name = "tipo_equipamento")
	@DinamycReportMethods(name = "tipo equipamento")
	public Short getTipoEquipamento() {
		return tipoEquipamento;
	}

	public void setTipoEquipamento(Short tipoEquipamento) {
		this.tipoEquipamento = tipoEquipamento;
	}

	@Column(name = "primeira_inspecao")
	@DinamycReportMethods(name = "Primeira Inspeção")
	public Short getPrimeiraInspecao() {
		return primeiraInspecao;
	}

	public void setPrimeiraInspecao(Short primeiraInspecao) {
		this.primeiraInspecao = primeiraInspecao;
	}

	@Column(name = "nr_civ", length = 50)
	@DinamycReportMethods(name = "Nr Civ")
	public String getNrCiv() {
		return nrCiv;
	}

	public void setNrCiv(String nrCiv) {
		this.nrCiv = nrCiv;
	}

	@Column(name = "nr_cpp")
	@DinamycReportMethods(name = "Nr CPP")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nrCpp", name = "Nr CIPP") })
	@Generated(GenerationTime.ALWAYS)
	public Long getNrCpp() {
		return nrCpp;
	}

	public void setNrCpp(Long nrCpp) {
		this.nrCpp = nrCpp;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Cipp))
			return false;
		Cipp castOther = (Cipp) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "data_inspecao")
	@DinamycReportMethods(name = "Data de Inspeção")
	public Date getDataInspecao() {
		return dataInspecao;
	}

	public void setDataInspecao(Date dataInspecao) {
		this.dataInspecao = dataInspecao;
	}

	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = Pessoa.class)
	@JoinColumn(name = "id_pessoa_descontaminador")
	@DinamycReportMethods(name = "Pessoa Descontaminador")
	@ForeignKey(name = "FK_cipp_pessoa_descont")
	public Pessoa getDescontaminador() {
		return descontaminador;
	}

	public void setDescontaminador(Pessoa descontaminador) {
		this.descontaminador = descontaminador;
	}

	@JoinColumn(name = "id_pessoa_fabricante")
	@ManyToOne(fetch = FetchType.LAZY,
			targetEntity = Pessoa.class)
	@DinamycReportMethods(name = "Pessoa Fabricante")
	@ForeignKey(name = "FK_cipp_fabricante")
	public Pessoa getFabricante() {
		return fabricante;
	}

	public void setFabricante(Pessoa fabricante) {
		this.fabricante = fabricante;
	}

	@Override
	public String toString() {
		return ordem.toString();
	}

	@Column(name = "FOTO_1")
	@DinamycReportMethods(name = "Foto 1")
	public byte[] getFoto1() {
		return foto1;
	}

	public void setFoto1(byte[] foto1) {
		this.foto1 = foto1;
	}

	@Column(name = "FOTO_2")
	@DinamycReportMethods(name = "Foto 2")
	public byte[] getFoto2() {
		return foto2;
	}

	public void setFoto2(byte[] foto2) {
		this.foto2 = foto2;
	}

	@Column(name = "FOTO_3")
	@DinamycReportMethods(name = "Foto 3")
	public byte[] getFoto3() {
		return foto3;
	}

	public void setFoto3(byte[] foto3) {
		this.foto3 = foto3;
	}

	@Column(name = "FOTO_4")
	@DinamycReportMethods(name = "Foto 4")
	public byte[] getFoto4() {
		return foto4;
	}

	public void setFoto4(byte[] foto4) {
		this.foto4 = foto4;
	}

	@Column(name = "FOTO_5")
	@DinamycReportMethods(name = "Foto 5")
	public byte[] getFoto5() {
		return foto5;
	}

	public void setFoto5(byte[] foto5) {
		this.foto5 = foto5;
	}

	@Column(name = "FOTO_6")
	@DinamycReportMethods(name = "Foto 6")
	public byte[] getFoto6() {
		return foto6;
	}

	public void setFoto6(byte[] foto6) {
		this.foto6 = foto6;
	}

	@Column(name = "FOTO_7")
	@DinamycReportMethods(name = "Foto 7")
	public byte[] getFoto7() {
		return foto7;
	}

	public void setFoto7(byte[] foto7) {
		this.foto7 = foto7;
	}

	@Column(name = "FOTO_8")
	@DinamycReportMethods(name = "Foto 8")
	public byte[] getFoto8() {
		return foto8;
	}

	public void setFoto8(byte[] foto8) {
		this.foto8 = foto8;
	}

	@Column(name = "FOTO_9")
	@DinamycReportMethods(name = "Foto 9")
	public byte[] getFoto9() {
		return foto9;
	}

	public void setFoto9(byte[] foto9) {
		this.foto9 = foto9;
	}

	@Column(name = "FOTO_10")
	@DinamycReportMethods(name = "Foto 10")
	public byte[] getFoto10() {
		return foto10;
	}

	public void setFoto10(byte[] foto10) {
		this.foto10 = foto10;
	}

	@Column(name = "FOTO_11")
	@DinamycReportMethods(name = "FOTO 11")
	public byte[] getFoto11() {
		return foto11;
	}

	public void setFoto11(byte[] foto11) {
		this.foto11 = foto11;
	}

	@Column(name = "FOTO_12")
	@DinamycReportMethods(name = "Foto 12")
	public byte[] getFoto12() {
		return foto12;
	}

	public void setFoto12(byte[] foto12) {
		this.foto12 = foto12;
	}

	@Column(name = "nr_oia_pp", length = 4)
	@DinamycReportMethods(name = "Numero OIA PP")
	public String getNrOIAPP() {
		return nrOIAPP;
	}

	public void setNrOIAPP(String nrOIAPP) {
		this.nrOIAPP = nrOIAPP;
	}

	@OneToOne(mappedBy = "cipp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "rnc.numeroRnc", name = "Nr RNC") })
	@DinamycReportMethods(name = "Rnc")
	public RNC getRnc() {
		return rnc;
	}

	public void setRnc(RNC rnc) {
		this.rnc = rnc;
	}

	@Column(name = "nr_li", length = 4)
	@DinamycReportMethods(name = "Numero Li")
	public String getNrLi() {
		return nrLi;
	}

	public void setNrLi(String nrLi) {
		this.nrLi = nrLi;
	}

	@Column(name = "PROCESSO_RELATORIO", length = 300)
	@DinamycReportMethods(name = "Processo Relatorio")
	public String getProcessoRelatorio() {
		return processoRelatorio;
	}

	public void setProcessoRelatorio(String processoRevisaoRelatorio) {
		this.processoRelatorio = processoRevisaoRelatorio;
	}

	@Column(name = "REVISAO_RELATORIO", length = 300)
	@DinamycReportMethods(name = "Revisao Relatorio")
	public String getRevisaoRelatorio() {
		return revisaoRelatorio;
	}

	public void setRevisaoRelatorio(String revisaoRelatorio) {
		this.revisaoRelatorio = revisaoRelatorio;
	}

}
