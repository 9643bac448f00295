package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "RECISAO")
@QueryClassFinder(name = "Recisão")
@DinamycReportClass(name = "Recisão")
public class Recisao implements Serializable, InterfaceVOEsocial {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private Integer nrRecibo;
    private Colaborador colaborador;
    private Short avisoIndenizado;
    private CadastroRecisao cadastroRecisao;
    private Date dataDemissao;
    private Date dataPagamento;
    private Date dataInicioAviso;
    private Date dataFimAviso;
    private List<MediaRecisaoColaborador> mediaRecisao;
    private List<MediaRecisaoColaborador> mediasFeriasVencidas;
    private List<ItemMovimentoRescisao> itemRescisao;
    private Double maiorSalario;
    private Double nrAvosFerias;
    private Double nrAvosDec;
    private Double bcInss;
    private Double bcIrrf;
    private Double bcFgts;
    private Double aliquotaInss;
    private Double aliquotaFgts;
    private Double aliquotaIrrf;
    private Double vlrInss;
    private Double vrlIrrf;
    private Double vrlFgts;
    private Short nrDependentes;
    private Double vlrLiquido;
    private Double vlrProventos;
    private Double vlrDescontos;
    private Double nrFaltas;
    private Double nrDescontoDSR;
    private Double nrDiasTrabalhados;
    private Double nrDiasFolgas;
    private Double nrDiasferiados;
    private Double diasUteis;
    private Double bcIrrf13;
    private Double aliquotaIrrf13;
    private Double vlrIrrf13;
    private Double bcInss13;
    private Double aliquotaInss13;
    private Double vlrInss13;
    private Double totalMediaFerias;
    private Double totalMedia13;
    private Double totalMediaAviso;
    private Double totalMediaFeriasVencidas;
    private String reposicaoVaga;
    private String tipoContrato;
    private Double ultimaRemuneracao;
    private Date dataAfastamento;
    private Double nrQuota;
    private Double faltasDescontoFerias;
    private Short recisaoComplementar;
    private Date dataInicialFeriasVencidas;
    private Date dataFinalFeriasVencidas;
    private Date ultimaDataFerias;
    private Double bcGrrfSalario;
    private Double aliqGrrfSalario;
    private Double vlrGrrfsalario;
    private Double bcGrrfIndenizado;
    private Double aliqGrrfIndenizado;
    private Double vlrGrrfIndenizado;
    private Double vlrSaldoFgts;
    private Double vlrMultaQuarentaPorCento;
    private Double vlrMultaDezPorCento;
    private Double vlrTotalGrrf;
    private Double vlrTotalBaseMes;
    private Double diasDireitoFeriasVencidas;
    private Double diasDireitoFeriasProporcionais;
    private Double vlrFgtsMesAnterior;
    private Double diasAviso;
    private Short jrnSemanalIntegral;
    private Short sabadoCompensado;
    private Double bcInssSalario;
    private Double bcInssFerias;
    private Double vlrInssSalario;
    private Double vlrInssFerias;
    private Double aliqInssSalario;
    private Double aliqInssFerias;
    private Double bcIrrfFerias;
    private Double vlrIrrfFerias;
    private Double aliqIrrfFerias;
    private Double percPensao;
    private Short alterarImpostoManual;
    private Double vlrIrrfFeriasGozadas;
    private Double diasUteisDRS;
    private Double diasFolgasFeriadosDSR;
    private Short informarDiasDSR;
    private Date dataVencimentoGrrf;
    private Short pagamentoBancoHoras;
    private Double faltasFeriasVencidas;
    private Short complementarComDissidio;
    private Double bcIrrfAnterior = 0d;
    private Double vlrIrrfAnterior = 0d;
    private Double avosFeriasIndenizadas;
    private Double avosDecIndenizados = 0d;
    private Short informarAvosManualmente;
    private Date inicioContagemDecIndenizado;
    private Date inicioContagemFeriasInd;

    public Recisao() {
        this.avosFeriasIndenizadas = 0d;
        this.faltasFeriasVencidas = 0d;
        this.nrQuota = 0d;
        this.vlrTotalBaseMes = 0d;
        this.vlrTotalGrrf = 0d;
        this.vlrLiquido = 0d;
        this.vlrProventos = 0d;
        this.vlrDescontos = 0d;
        this.nrFaltas = 0d;
        this.nrDescontoDSR = 0d;
        this.nrDependentes = 0;
        this.nrDiasTrabalhados = 0d;
        this.nrDiasFolgas = 0d;
        this.nrDiasferiados = 0d;
        this.diasUteis = 0d;
        this.bcIrrf13 = 0d;
        this.aliquotaIrrf13 = 0d;
        this.vlrIrrf13 = 0d;
        this.bcInss13 = 0d;
        this.aliquotaInss13 = 0d;
        this.vlrInss13 = 0d;
        this.totalMediaFerias = 0d;
        this.totalMedia13 = 0d;
        this.totalMediaAviso = 0d;
        this.totalMediaFeriasVencidas = 0d;
        this.mediaRecisao = new ArrayList<MediaRecisaoColaborador>();
        this.mediasFeriasVencidas = new ArrayList<MediaRecisaoColaborador>();
        this.itemRescisao = new ArrayList<ItemMovimentoRescisao>();
        this.maiorSalario = 0d;
        this.nrAvosFerias = 0d;
        this.nrAvosDec = 0d;
        this.bcInss = 0d;
        this.bcIrrf = 0d;
        this.bcFgts = 0d;
        this.aliquotaInss = 0d;
        this.aliquotaFgts = 0d;
        this.aliquotaIrrf = 0d;
        this.vlrInss = 0d;
        this.vrlIrrf = 0d;
        this.vrlFgts = 0d;
        this.bcGrrfSalario = 0d;
        this.aliqGrrfSalario = 0d;
        this.vlrGrrfsalario = 0d;
        this.bcGrrfIndenizado = 0d;
        this.aliqGrrfIndenizado = 0d;
        this.vlrSaldoFgts = 0d;
        this.vlrMultaQuarentaPorCento = 0d;
        this.vlrMultaDezPorCento = 0d;
        this.diasDireitoFeriasProporcionais = 0d;
        this.diasDireitoFeriasVencidas = 0d;
        this.nrQuota = 0d;
        this.diasAviso = 0d;
        this.diasDireitoFeriasVencidas = 0d;
        this.diasDireitoFeriasProporcionais = 0d;
        this.vlrFgtsMesAnterior = 0d;
        this.jrnSemanalIntegral = 0;
        this.sabadoCompensado = 0;
        this.bcInssSalario = 0d;
        this.bcInssFerias = 0d;
        this.vlrInssSalario = 0d;
        this.vlrInssFerias = 0d;
        this.aliqInssSalario = 0d;
        this.aliqInssFerias = 0d;
        this.bcIrrfFerias = 0d;
        this.vlrIrrfFerias = 0d;
        this.aliqIrrfFerias = 0d;
        this.percPensao = 0d;
        this.alterarImpostoManual = 0;
        this.vlrIrrfFeriasGozadas = 0d;
        this.recisaoComplementar = 0;
        this.diasUteisDRS = 0d;
        this.diasFolgasFeriadosDSR = 0d;
        this.informarDiasDSR = 0;
        this.pagamentoBancoHoras = 0;
        this.complementarComDissidio = 0;
        this.informarAvosManualmente = 0;
        this.nrRecibo = 0;
        this.avisoIndenizado = 0;
        this.ultimaRemuneracao = 0d;
        this.faltasDescontoFerias = 0d;
        this.vlrGrrfIndenizado = 0d;

    }

    @Id
    @Column(name = "ID_RECISAO", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RECISAO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_RECISAO_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @DinamycReportMethods(name = "Nr Recibo")
    @Generated(GenerationTime.INSERT)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "nrRecibo", name = "Nr Recibo")})
    @Column(name = "NR_RECISO_RECISAO ")
    public Integer getNrRecibo() {
        return nrRecibo;
    }

    public void setNrRecibo(Integer nrRecibo) {
        this.nrRecibo = nrRecibo;
    }

    @DinamycReportMethods(name = "Colaborador")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Nome", length = 60),
        @QueryFieldFinder(field = "colaborador.pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
        @QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Nr Registro", length = 60),})
    @JoinColumn(name = "id_colaborador")
    @ForeignKey(name = "FK_RECISAO_1")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @DinamycReportMethods(name = "Aviso Indenizado")
    @Column(name = "aviso_previo_indenizado")
    public Short getAvisoIndenizado() {
        return avisoIndenizado;
    }

    public void setAvisoIndenizado(Short avisoIndenizado) {
        this.avisoIndenizado = avisoIndenizado;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Demissao")
    @Column(name = "data_demissao")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataDemissao", name = "Data Demissão")})
    public Date getDataDemissao() {
        return dataDemissao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroRecisao.class)
    @JoinColumn(name = "id_cadastro_recisao")
    @DinamycReportMethods(name = "Tipo Recisao")
    @ForeignKey(name = "FK_RECISAO_CADASTRO_RECISAO")
    public CadastroRecisao getCadastroRecisao() {
        return cadastroRecisao;
    }

    public void setCadastroRecisao(CadastroRecisao cadastroRecisao) {
        this.cadastroRecisao = cadastroRecisao;
    }

    public void setDataDemissao(Date dataDemissao) {
        this.dataDemissao = dataDemissao;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Pagamento")
    @Column(name = "data_pagamento")
    public Date getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Date dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Inicial do Aviso")
    @Column(name = "data_inicio_aviso")
    public Date getDataInicioAviso() {
        return dataInicioAviso;
    }

    public void setDataInicioAviso(Date dataInicioAviso) {
        this.dataInicioAviso = dataInicioAviso;
    }

    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Fim do Aviso")
    @Column(name = "data_final_aviso")
    public Date getDataFimAviso() {
        return dataFimAviso;
    }

    public void setDataFimAviso(Date dataFimAviso) {
        this.dataFimAviso = dataFimAviso;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Recisao)) {
            return false;
        }
        Recisao castOther = (Recisao) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @OneToMany(mappedBy = "recisao", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Médias Férias Colaborador")
    public List<MediaRecisaoColaborador> getMediaRecisao() {
        return mediaRecisao;
    }

    public void setMediaRecisao(List<MediaRecisaoColaborador> mediaDecAviso) {
        this.mediaRecisao = mediaDecAviso;
    }

    @Column(name = "MAIOR_SALARIO", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Maior Salario")
    public Double getMaiorSalario() {
        return maiorSalario;
    }

    public void setMaiorSalario(Double maiorSalario) {
        this.maiorSalario = maiorSalario;
    }

    @Column(name = "NR_AVOS_FERIAS", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Avos Ferias")
    public Double getNrAvosFerias() {
        return nrAvosFerias;
    }

    public void setNrAvosFerias(Double nrAvos) {
        this.nrAvosFerias = nrAvos;
    }

    @Column(name = "NR_AVOS_DEC", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Avos Dec")
    public Double getNrAvosDec() {
        return nrAvosDec;
    }

    public void setNrAvosDec(Double nrAvosDec) {
        this.nrAvosDec = nrAvosDec;
    }

    @Column(name = "bc_inss", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Base Calculo Inss")
    public Double getBcInss() {

        bcInss = bcInss == null ? 0d : bcInss < 0 ? 0d : bcInss;
        return bcInss;
    }

    public void setBcInss(Double bcInss) {

        bcInss = bcInss == null ? 0d : bcInss < 0 ? 0d : bcInss;
        this.bcInss = bcInss;
    }

    @Column(name = "bc_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Base Calculo Irrf")
    public Double getBcIrrf() {
        bcIrrf = bcIrrf == null ? 0d : bcIrrf < 0 ? 0d : bcIrrf;
        return bcIrrf;
    }

    public void setBcIrrf(Double bcIrrf) {
        bcIrrf = bcIrrf == null ? 0d : bcIrrf < 0 ? 0d : bcIrrf;
        this.bcIrrf = bcIrrf;
    }

    @Column(name = "bc_fgts", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Base Calculo Fgts")
    public Double getBcFgts() {
        return bcFgts;
    }

    public void setBcFgts(Double bcFgts) {
        this.bcFgts = bcFgts;
    }

    @Column(name = "aliquota_inss", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota Inss")
    public Double getAliquotaInss() {
        return aliquotaInss;
    }

    public void setAliquotaInss(Double aliquotaInss) {
        this.aliquotaInss = aliquotaInss;
    }

    @Column(name = "aliquota_fgts", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota Fgts")
    public Double getAliquotaFgts() {
        return aliquotaFgts;
    }

    public void setAliquotaFgts(Double aliquotaFgts) {
        this.aliquotaFgts = aliquotaFgts;
    }

    @Column(name = "aliquota_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota Irrf")
    public Double getAliquotaIrrf() {
        return aliquotaIrrf;
    }

    public void setAliquotaIrrf(Double aliquotaIrrf) {
        this.aliquotaIrrf = aliquotaIrrf;
    }

    @Column(name = "vlr_inss", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Vlr Inss")
    public Double getVlrInss() {

        vlrInss = vlrInss == null ? 0d : vlrInss < 0 ? 0d : vlrInss;
        return vlrInss;
    }

    public void setVlrInss(Double vlrInss) {
        vlrInss = vlrInss == null ? 0d : vlrInss < 0 ? 0d : vlrInss;
        this.vlrInss = vlrInss;
    }

    @Column(name = "vlr_irrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Vlr Irrf")
    public Double getVrlIrrf() {
        vrlIrrf = vrlIrrf == null ? 0d : vrlIrrf < 0 ? 0d : vrlIrrf;
        return vrlIrrf;
    }

    public void setVrlIrrf(Double vrlIrrf) {
        this.vrlIrrf = vrlIrrf;
    }

    @Column(name = "vlr_fgts", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Vlr Fgts")
    public Double getVrlFgts() {
        return vrlFgts;
    }

    public void setVrlFgts(Double vrlFgts) {
        this.vrlFgts = vrlFgts;
    }

    @Column(name = "nr_dependente")
    @DinamycReportMethods(name = "Nr Dependentes")
    public Short getNrDependentes() {
        return nrDependentes;
    }

    public void setNrDependentes(Short nrDependentes) {
        this.nrDependentes = nrDependentes;
    }

    @Column(name = "VLR_LIQUIDO_RECISAO", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Vlr Liquido ")
    public Double getVlrLiquido() {
        return vlrLiquido;
    }

    public void setVlrLiquido(Double vlrLiquido) {
        this.vlrLiquido = vlrLiquido;
    }

    @Column(name = "VLR_PROVENTOS", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Vlr Proventos ")
    public Double getVlrProventos() {
        return vlrProventos;
    }

    public void setVlrProventos(Double vlrProventos) {
        this.vlrProventos = vlrProventos;
    }

    @Column(name = "VLR_DESCONTOS", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Vlr Descontos ")
    public Double getVlrDescontos() {
        return vlrDescontos;
    }

    public void setVlrDescontos(Double vlrDescontos) {
        this.vlrDescontos = vlrDescontos;
    }

    @Column(name = "NR_FALTAS", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Faltas")
    public Double getNrFaltas() {
        return nrFaltas;
    }

    public void setNrFaltas(Double nrFaltas) {
        this.nrFaltas = nrFaltas;
    }

    @Column(name = "nr_desconto_dsr", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Desconto DSR")
    public Double getNrDescontoDSR() {
        return nrDescontoDSR;
    }

    public void setNrDescontoDSR(Double nrDescontoDSR) {
        this.nrDescontoDSR = nrDescontoDSR;
    }

    @Column(name = "nr_dias_trabalhados", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Dias Trabalhados")
    public Double getNrDiasTrabalhados() {
        return nrDiasTrabalhados;
    }

    public void setNrDiasTrabalhados(Double nrDiasTrabalhados) {
        this.nrDiasTrabalhados = nrDiasTrabalhados;
    }

    @Column(name = "nr_dias_folgas", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Dias Folgas")
    public Double getNrDiasFolgas() {
        return nrDiasFolgas;
    }

    public void setNrDiasFolgas(Double nrDiasFolgas) {
        this.nrDiasFolgas = nrDiasFolgas;
    }

    @Column(name = "nr_dias_feriados", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Nr Dias Feriados")
    public Double getNrDiasferiados() {
        return nrDiasferiados;
    }

    public void setNrDiasferiados(Double nrDiasferiados) {
        this.nrDiasferiados = nrDiasferiados;
    }

    @Column(name = "nr_dias_uteis", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Dias Feriados")
    public Double getDiasUteis() {
        return diasUteis;
    }

    public void setDiasUteis(Double diasUteis) {
        this.diasUteis = diasUteis;
    }

    @Column(name = "bc_irrf_dec", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Bc Irrf Dec")
    public Double getBcIrrf13() {
        return bcIrrf13;
    }

    public void setBcIrrf13(Double bcIrrf13) {
        bcIrrf13 = bcIrrf13 == null ? 0d : bcIrrf13;
        this.bcIrrf13 = bcIrrf13;
    }

    @Column(name = "ali_IRRF_dec", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Aliquota Irrf 13")
    public Double getAliquotaIrrf13() {
        return aliquotaIrrf13;
    }

    public void setAliquotaIrrf13(Double aliquotaIrrf13) {
        aliquotaIrrf13 = aliquotaIrrf13 == null ? 0d : aliquotaIrrf13;
        this.aliquotaIrrf13 = aliquotaIrrf13;
    }

    @Column(name = "vlr_irrf_dec", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Vlr Irrf Dec")
    public Double getVlrIrrf13() {
        vlrIrrf13 = vlrIrrf13 == null ? 0d : vlrIrrf13;
        return vlrIrrf13;
    }

    public void setVlrIrrf13(Double vlrIrrf13) {
        vlrIrrf13 = vlrIrrf13 == null ? 0d : vlrIrrf13;
        this.vlrIrrf13 = vlrIrrf13;
    }

    @Column(name = "bc_inss_dec", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Bc Inss Dec")
    public Double getBcInss13() {
        return bcInss13;
    }

    public void setBcInss13(Double bcInss13) {
        bcInss13 = bcInss13 == null ? 0d : bcInss13;
        this.bcInss13 = bcInss13;
    }

    @Column(name = "ali_inss_dec", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Aliquota Inss 13")
    public Double getAliquotaInss13() {
        return aliquotaInss13;
    }

    public void setAliquotaInss13(Double aliquotaInss13) {
        aliquotaInss13 = aliquotaInss13 == null ? 0d : aliquotaInss13;
        this.aliquotaInss13 = aliquotaInss13;
    }

    @Column(name = "vlr_inss_dec", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Valor Inss 13")
    public Double getVlrInss13() {
        return vlrInss13;
    }

    public void setVlrInss13(Double vlrInss13) {
        vlrInss13 = vlrInss13 == null ? 0d : vlrInss13;
        this.vlrInss13 = vlrInss13;
    }

    @Column(name = "TOTAL_MEDIA_FERIAS", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Total Media Ferias")
    public Double getTotalMediaFerias() {
        return totalMediaFerias;
    }

    public void setTotalMediaFerias(Double totalMediaFerias) {
        this.totalMediaFerias = totalMediaFerias;
    }

    @Column(name = "TOTAL_MEDIA_13", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Total Media 13")
    public Double getTotalMedia13() {
        return totalMedia13;
    }

    public void setTotalMedia13(Double totalMedia13) {
        this.totalMedia13 = totalMedia13;
    }

    @Column(name = "TOTAL_MEDIA_AVISO", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Total Media Aviso")
    public Double getTotalMediaAviso() {
        return totalMediaAviso;
    }

    public void setTotalMediaAviso(Double totalMediaAviso) {
        this.totalMediaAviso = totalMediaAviso;
    }

    @OneToMany(mappedBy = "recisao", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @Cascade(value = {org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL})
    @DinamycReportMethods(name = "Item Rescisao")
    public List<ItemMovimentoRescisao> getItemRescisao() {
        return itemRescisao;
    }

    public void setItemRescisao(List<ItemMovimentoRescisao> itemRescisao) {
        this.itemRescisao = itemRescisao;
    }

    @Column(name = "REPOSICAO_VAGA", length = 10)
    @DinamycReportMethods(name = "Reposição Vaga")
    public String getReposicaoVaga() {
        return reposicaoVaga;
    }

    public void setReposicaoVaga(String reposicaoVaga) {
        this.reposicaoVaga = reposicaoVaga;
    }

    @Override
    public String toString() {
        return this.colaborador == null ? super.toString() : this.colaborador.getPessoa().getNome();
    }

    @Column(name = "tipo_contrato", length = 300)
    @DinamycReportMethods(name = "Tipo de Contrato")
    public String getTipoContrato() {
        return tipoContrato;
    }

    public void setTipoContrato(String tipoContrato) {
        this.tipoContrato = tipoContrato;
    }

    @Column(name = "ultima_remuneracao", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Ultima Remuneração")
    public Double getUltimaRemuneracao() {
        return ultimaRemuneracao;
    }

    public void setUltimaRemuneracao(Double ultimaRemuneracao) {
        this.ultimaRemuneracao = ultimaRemuneracao;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_afastamento")
    @DinamycReportMethods(name = "Data Afastamento")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataAfastamento", name = "Data Afastamento")})
    public Date getDataAfastamento() {
        return dataAfastamento;
    }

    public void setDataAfastamento(Date dataAfastamento) {
        this.dataAfastamento = dataAfastamento;
    }

    @Column(name = "nr_quota", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Nr Quota")
    public Double getNrQuota() {
        return nrQuota;
    }

    public void setNrQuota(Double nrQuota) {
        this.nrQuota = nrQuota;
    }

    @Column(name = "faltas_desconto_ferias", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Faltas Desconto Ferias")
    public Double getFaltasDescontoFerias() {
        return faltasDescontoFerias;
    }

    public void setFaltasDescontoFerias(Double faltasDescontoFerias) {
        this.faltasDescontoFerias = faltasDescontoFerias;
    }

    @Column(name = "recisao_complementar")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "recisaoComplementar", name = "Rescisão Complementar(1 - Sim / 0 - Não)")})
    public Short getRecisaoComplementar() {
        return recisaoComplementar;
    }

    public void setRecisaoComplementar(Short recisaoComplementar) {
        this.recisaoComplementar = recisaoComplementar;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "recisaoV", cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL})
    @Cascade(value = {org.hibernate.annotations.CascadeType.MERGE,
                org.hibernate.annotations.CascadeType.SAVE_UPDATE,
                org.hibernate.annotations.CascadeType.REFRESH,
                org.hibernate.annotations.CascadeType.PERSIST,
                org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
                org.hibernate.annotations.CascadeType.ALL})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = " Médias Férias Vencidas ")
    public List<MediaRecisaoColaborador> getMediasFeriasVencidas() {
        return mediasFeriasVencidas;
    }

    public void setMediasFeriasVencidas(List<MediaRecisaoColaborador> mediasFeriasVencidas) {
        this.mediasFeriasVencidas = mediasFeriasVencidas;
    }

    @Column(name = "total_media_ferias_vencidas", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Total de Ferias Vencidas ")
    public Double getTotalMediaFeriasVencidas() {
        return totalMediaFeriasVencidas;
    }

    public void setTotalMediaFeriasVencidas(Double totalMediaFeriasVencidas) {
        this.totalMediaFeriasVencidas = totalMediaFeriasVencidas;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_inicial_ferias_vencidas")
    @DinamycReportMethods(name = " Data Inicial de Ferias  ")
    public Date getDataInicialFeriasVencidas() {
        return dataInicialFeriasVencidas;
    }

    public void setDataInicialFeriasVencidas(Date dataInicialFeriasVencidas) {
        this.dataInicialFeriasVencidas = dataInicialFeriasVencidas;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_final_ferias_vencidas")
    @DinamycReportMethods(name = " Data Final de Ferias Vencidas ")
    public Date getDataFinalFeriasVencidas() {
        return dataFinalFeriasVencidas;
    }

    public void setDataFinalFeriasVencidas(Date dataFinalFeriasVencidas) {
        this.dataFinalFeriasVencidas = dataFinalFeriasVencidas;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "ultima_data_ferias")
    @DinamycReportMethods(name = " Ultima Data Ferias  ")
    public Date getUltimaDataFerias() {
        return ultimaDataFerias;
    }

    public void setUltimaDataFerias(Date ultimaDataFerias) {
        this.ultimaDataFerias = ultimaDataFerias;
    }

    @Column(name = "bc_grrf_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = " Bc Grrf Salario  ")
    public Double getBcGrrfSalario() {
        return bcGrrfSalario;
    }

    public void setBcGrrfSalario(Double bcGrrfSalario) {
        this.bcGrrfSalario = bcGrrfSalario;
    }

    @Column(name = "aliq_grrf_salario", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Aliquota Grrf Salario  ")
    public Double getAliqGrrfSalario() {
        return aliqGrrfSalario;
    }

    public void setAliqGrrfSalario(Double aliqGrrfSalario) {
        this.aliqGrrfSalario = aliqGrrfSalario;
    }

    @Column(name = "vlr_grrf_salario", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = " Valor Grrf Salario  ")
    public Double getVlrGrrfsalario() {
        return vlrGrrfsalario;
    }

    public void setVlrGrrfsalario(Double vlrGrrfsalario) {
        this.vlrGrrfsalario = vlrGrrfsalario;
    }

    @Column(name = "bc_grrf_indenizado", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Bc Grrf Indenizado  ")
    public Double getBcGrrfIndenizado() {
        return bcGrrfIndenizado;
    }

    public void setBcGrrfIndenizado(Double bcGrrfIndenizado) {
        this.bcGrrfIndenizado = bcGrrfIndenizado;
    }

    @Column(name = "aliq_grrf_indenizado", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Aliq Grrf Indenizado  ")
    public Double getAliqGrrfIndenizado() {
        return aliqGrrfIndenizado;
    }

    public void setAliqGrrfIndenizado(Double aliqGrrfIndenizado) {
        this.aliqGrrfIndenizado = aliqGrrfIndenizado;
    }

    @Column(name = "vlr_grrf_indenizado", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Valor Grrf Indenizado  ")
    public Double getVlrGrrfIndenizado() {
        return vlrGrrfIndenizado;
    }

    public void setVlrGrrfIndenizado(Double vlrGrrfIndenizado) {
        this.vlrGrrfIndenizado = vlrGrrfIndenizado;
    }

    @Column(name = "vlr_saldo_fgts", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Valor Saldo Fgts  ")
    public Double getVlrSaldoFgts() {
        return vlrSaldoFgts;
    }

    public void setVlrSaldoFgts(Double vlrSaldoFgts) {
        this.vlrSaldoFgts = vlrSaldoFgts;
    }

    @Column(name = "vlr_multa_quarenta_por_cento", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Valor Multa 40 Por Cento  ")
    public Double getVlrMultaQuarentaPorCento() {
        return vlrMultaQuarentaPorCento;
    }

    public void setVlrMultaQuarentaPorCento(Double vlrMultaQuarentaPorCento) {
        this.vlrMultaQuarentaPorCento = vlrMultaQuarentaPorCento;
    }

    @Column(name = "vlr_multa_dez_por_cento", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Valor Multa 10 Por Cento  ")
    public Double getVlrMultaDezPorCento() {
        return vlrMultaDezPorCento;
    }

    public void setVlrMultaDezPorCento(Double vlrMultaDezPorCento) {
        this.vlrMultaDezPorCento = vlrMultaDezPorCento;
    }

    @Column(name = "vlr_total_grrf", scale = 15, precision = 4)
    @DinamycReportMethods(name = " Valor Total Grrf  ")
    public Double getVlrTotalGrrf() {
        return vlrTotalGrrf;
    }

    public void setVlrTotalGrrf(Double vlrTotalGrrf) {
        this.vlrTotalGrrf = vlrTotalGrrf;
    }

    @Column(name = "vlr_total_base_mes", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = " Vlr Total Base Mes ")
    public Double getVlrTotalBaseMes() {
        return vlrTotalBaseMes;
    }

    public void setVlrTotalBaseMes(Double vlrTotalBaseMes) {
        this.vlrTotalBaseMes = vlrTotalBaseMes;
    }

    @Column(name = "dias_direito_ferias_vencidas", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Dias Direito Ferias Vencidas")
    public Double getDiasDireitoFeriasVencidas() {
        return diasDireitoFeriasVencidas;
    }

    public void setDiasDireitoFeriasVencidas(Double diasDireitoFeriasVencidas) {
        this.diasDireitoFeriasVencidas = diasDireitoFeriasVencidas;
    }

    @Column(name = "DIAS_DIREITO_FERIAS_PROPORCIONA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias Direito Ferias Proporcionais")
    public Double getDiasDireitoFeriasProporcionais() {
        return diasDireitoFeriasProporcionais;
    }

    public void setDiasDireitoFeriasProporcionais(Double diasDireitoFeriasProporcionais) {
        this.diasDireitoFeriasProporcionais = diasDireitoFeriasProporcionais;
    }

    @Column(name = "vlr_fgts_mes_anterior", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr Fgts Mes Anterior")
    public Double getVlrFgtsMesAnterior() {
        return vlrFgtsMesAnterior;
    }

    public void setVlrFgtsMesAnterior(Double vlrFgtsMesAnterior) {
        this.vlrFgtsMesAnterior = vlrFgtsMesAnterior;
    }

    @Column(name = "dias_aviso", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Dias de Aviso")
    public Double getDiasAviso() {
        return diasAviso;
    }

    public void setDiasAviso(Double diasAviso) {
        this.diasAviso = diasAviso;
    }

    @Column(name = "jrn_semanal_integral")
    @DinamycReportMethods(name = "Jornada Semanal Integral")
    public Short getJrnSemanalIntegral() {
        return jrnSemanalIntegral;
    }

    public void setJrnSemanalIntegral(Short jrnSemanalIntegral) {
        this.jrnSemanalIntegral = jrnSemanalIntegral;
    }

    @Column(name = "sabado_compensado")
    @DinamycReportMethods(name = " Sabado Compensado")
    public Short getSabadoCompensado() {
        return sabadoCompensado;
    }

    public void setSabadoCompensado(Short sabadoCompensado) {
        this.sabadoCompensado = sabadoCompensado;
    }

    @Column(name = "bc_inss_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Bc Inss de Salario")
    public Double getBcInssSalario() {
        return bcInssSalario;
    }

    public void setBcInssSalario(Double bcInssSalario) {
        this.bcInssSalario = bcInssSalario;
    }

    @Column(name = "bc_inss_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Bc Inss de Ferias")
    public Double getBcInssFerias() {
        return bcInssFerias;
    }

    public void setBcInssFerias(Double bcInssFerias) {
        this.bcInssFerias = bcInssFerias;
    }

    @Column(name = "vlr_inss_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr Inss de Salario")
    public Double getVlrInssSalario() {
        return vlrInssSalario;
    }

    public void setVlrInssSalario(Double vlrInssSalario) {
        this.vlrInssSalario = vlrInssSalario;
    }

    @Column(name = "vlr_inss_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr Inss Ferias")
    public Double getVlrInssFerias() {
        return vlrInssFerias;
    }

    public void setVlrInssFerias(Double vlrInssFerias) {
        this.vlrInssFerias = vlrInssFerias;
    }

    @Column(name = "aliq_inss_salario", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliq. Inss de Salario")
    public Double getAliqInssSalario() {
        return aliqInssSalario;
    }

    public void setAliqInssSalario(Double aliqInssSalario) {
        this.aliqInssSalario = aliqInssSalario;
    }

    @Column(name = "aliq_inss_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "aliquota de Inss de Ferias")
    public Double getAliqInssFerias() {
        return aliqInssFerias;
    }

    public void setAliqInssFerias(Double aliqInssFerias) {
        this.aliqInssFerias = aliqInssFerias;
    }

    @Column(name = "bc_irrf_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Bc Inss de Ferias")
    public Double getBcIrrfFerias() {
        return bcIrrfFerias;
    }

    public void setBcIrrfFerias(Double bcIrrfFerias) {
        this.bcIrrfFerias = bcIrrfFerias;
    }

    @Column(name = "vlr_irrf_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Vlr Irrf de Ferias")
    public Double getVlrIrrfFerias() {
        return vlrIrrfFerias;
    }

    public void setVlrIrrfFerias(Double vlrIrrfFerias) {
        this.vlrIrrfFerias = vlrIrrfFerias;
    }

    @Column(name = "aliq_irrf_ferias", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Aliquota de IRRF de Ferias")
    public Double getAliqIrrfFerias() {
        return aliqIrrfFerias;
    }

    public void setAliqIrrfFerias(Double aliqIrrfFerias) {
        this.aliqIrrfFerias = aliqIrrfFerias;
    }

    @Column(name = "perc_pensao", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Pensão Alimenticia")
    public Double getPercPensao() {
        return percPensao;
    }

    public void setPercPensao(Double percPensao) {
        this.percPensao = percPensao;
    }

    @Column(name = "alterar_imposto_manual")
    @DinamycReportMethods(name = "Alterar Imposto Manual")
    public Short getAlterarImpostoManual() {
        return alterarImpostoManual;
    }

    public void setAlterarImpostoManual(Short alterarImpostoManual) {
        this.alterarImpostoManual = alterarImpostoManual;
    }

    @Column(name = "vlr_irrf_ferias_gozadas", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Vlr IRRF Ferias Gozadas")
    public Double getVlrIrrfFeriasGozadas() {
        return vlrIrrfFeriasGozadas;
    }

    public void setVlrIrrfFeriasGozadas(Double vlrIrrfFeriasGozadas) {
        this.vlrIrrfFeriasGozadas = vlrIrrfFeriasGozadas;
    }

    @Column(name = "dias_uteis_dsr", scale = 15, precision = 4)
    @DinamycReportMethods(name = "Dias Uteis DSR")
    public Double getDiasUteisDRS() {
        return diasUteisDRS;
    }

    public void setDiasUteisDRS(Double diasUteisDRS) {
        this.diasUteisDRS = diasUteisDRS;
    }

    @Column(name = "dias_folgas_feriados_dsr", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Folgas e Feriados DSR")
    public Double getDiasFolgasFeriadosDSR() {
        return diasFolgasFeriadosDSR;
    }

    public void setDiasFolgasFeriadosDSR(Double diasFolgasFeriadosDSR) {
        this.diasFolgasFeriadosDSR = diasFolgasFeriadosDSR;
    }

    @Column(name = "informar_dias_dsr")
    @DinamycReportMethods(name = "Informar Dias DSR")
    public Short getInformarDiasDSR() {
        return informarDiasDSR;
    }

    public void setInformarDiasDSR(Short informarDiasDSR) {
        this.informarDiasDSR = informarDiasDSR;
    }

    @Column(name = "data_vencimento_grrf")
    @DinamycReportMethods(name = "Data Vencimento GRRF")
    @Temporal(TemporalType.DATE)
    public Date getDataVencimentoGrrf() {
        return dataVencimentoGrrf;
    }

    public void setDataVencimentoGrrf(Date dataVencimentoGrrf) {
        this.dataVencimentoGrrf = dataVencimentoGrrf;
    }

    @Column(name = "pagamento_banco_horas")
    @DinamycReportMethods(name = "Pagamento de Banco de Horas")
    public Short getPagamentoBancoHoras() {
        return pagamentoBancoHoras;
    }

    public void setPagamentoBancoHoras(Short pagamentoBancoHoras) {
        this.pagamentoBancoHoras = pagamentoBancoHoras;
    }

    @Column(name = "faltas_ferias_vencidas", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = " Falta de Ferias Vencidas")
    public Double getFaltasFeriasVencidas() {
        return faltasFeriasVencidas;
    }

    public void setFaltasFeriasVencidas(Double faltasFeriasVencidas) {
        this.faltasFeriasVencidas = faltasFeriasVencidas;
    }

    @Column(name = "complementar_com_dissidio")
    @DinamycReportMethods(name = "Complementar Com Dissidio")
    public Short getComplementarComDissidio() {
        return complementarComDissidio;
    }

    public void setComplementarComDissidio(Short complementarComDissidio) {
        this.complementarComDissidio = complementarComDissidio;
    }

    @Column(name = "bc_irrf_anterior", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Bc Irrf Anterior")
    public Double getBcIrrfAnterior() {
        return bcIrrfAnterior;
    }

    public void setBcIrrfAnterior(Double bcIrrfAnterior) {
        this.bcIrrfAnterior = bcIrrfAnterior;
    }

    @Column(name = "vlr_irrf_anterior", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Vlr Irrf Anterior")
    public Double getVlrIrrfAnterior() {
        return vlrIrrfAnterior;
    }

    public void setVlrIrrfAnterior(Double vlrIrrfAnterior) {
        this.vlrIrrfAnterior = vlrIrrfAnterior;
    }

    @Column(name = "avos_ferias_indenizadas", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Avos Ferias Indenizados")
    public Double getAvosFeriasIndenizadas() {
        return avosFeriasIndenizadas;
    }

    public void setAvosFeriasIndenizadas(Double avosFeriasIndenizadas) {
        this.avosFeriasIndenizadas = avosFeriasIndenizadas;
    }

    @Column(name = "avos_dec_indenizados", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Avos Decimo Terceiro Indenizados")
    public Double getAvosDecIndenizados() {
        return avosDecIndenizados;
    }

    public void setAvosDecIndenizados(Double avosDecIndenizados) {
        this.avosDecIndenizados = avosDecIndenizados;
    }

    @Column(name = "informar_avos_manualmente")
    @DinamycReportMethods(name = "Informar Avos Manualmente")
    public Short getInformarAvosManualmente() {
        return informarAvosManualmente;
    }

    public void setInformarAvosManualmente(Short informarAvosManualmente) {
        this.informarAvosManualmente = informarAvosManualmente;
    }

    @Column(name = "inicio_contagem_dec_ind")
    @DinamycReportMethods(name = "Inicio Contagem Dec Indenizados")
    @Temporal(TemporalType.DATE)
    public Date getInicioContagemDecIndenizado() {
        return inicioContagemDecIndenizado;
    }

    public void setInicioContagemDecIndenizado(Date inicioContagemDecIndenizado) {
        this.inicioContagemDecIndenizado = inicioContagemDecIndenizado;
    }

    @Column(name = "inicio_contagem_ferias_ind")
    @DinamycReportMethods(name = "inicio_contagem_ferias_ind")
    @Temporal(TemporalType.DATE)
    public Date getInicioContagemFeriasInd() {
        return inicioContagemFeriasInd;
    }

    public void setInicioContagemFeriasInd(Date inicioContagemFeriasInd) {
        this.inicioContagemFeriasInd = inicioContagemFeriasInd;
    }

	private CentroCusto centroCusto;
	private List<EsocPreEvento> preEventosEsocial = new ArrayList<EsocPreEvento>();
	private RecisaoComplementar recisaoComplementarAc;
	private List<Rubricas2299> rubricas = new ArrayList<Rubricas2299>();
	private Double vlrMultaVintePorCentro = 0.0;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO")
	@ForeignKey(name = "FK_RECISAO_CENTRO_CUSTO")
	@DinamycReportMethods(name = "Centro Custo")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@OneToMany(mappedBy = "recisao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Pre Eventos Esocial")
	public List<EsocPreEvento> getPreEventosEsocial() {
		return preEventosEsocial;
	}

	public void setPreEventosEsocial(List<EsocPreEvento> preEventosEsocial) {
		this.preEventosEsocial = preEventosEsocial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_RECISAO_COMPLEMENTAR_AC")
	@ForeignKey(name = "FK_RECISAO_RECISAO_COMPLEME_AC")
	@DinamycReportMethods(name = "Recisao Complementar Ac")
	public RecisaoComplementar getRecisaoComplementarAc() {
		return recisaoComplementarAc;
	}

	public void setRecisaoComplementarAc(RecisaoComplementar recisaoComplementarAc) {
		this.recisaoComplementarAc = recisaoComplementarAc;
	}

	@OneToMany(mappedBy = "recisao", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Rubricas")
	public List<Rubricas2299> getRubricas() {
		return rubricas;
	}

	public void setRubricas(List<Rubricas2299> rubricas) {
		this.rubricas = rubricas;
	}

	@Column(name = "VLR_MULTA_VINTE_POR_CENTRO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Vlr Multa Vinte Por Centro")
	public Double getVlrMultaVintePorCentro() {
		return vlrMultaVintePorCentro;
	}

	public void setVlrMultaVintePorCentro(Double vlrMultaVintePorCentro) {
		this.vlrMultaVintePorCentro = vlrMultaVintePorCentro;
	}

	private EmissaoAvisoTrabalhado emissaoAviso;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMISSAO_AVISO")
	@ForeignKey(name = "FK_RECISAO_EMISSAO_AVISO")
	@DinamycReportMethods(name = "Emissao Aviso")
	public EmissaoAvisoTrabalhado getEmissaoAviso() {
		return emissaoAviso;
	}

	public void setEmissaoAviso(EmissaoAvisoTrabalhado emissaoAviso) {
		this.emissaoAviso = emissaoAviso;
	}
}
