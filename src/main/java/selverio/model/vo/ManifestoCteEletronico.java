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
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Generated;
import org.hibernate.annotations.GenerationTime;

@Entity
@Table(name = "MAN_CTE_ELETRONICO")
@QueryClassFinder(name = "Manifesto Cte Eletronico")
@DinamycReportClass(name = "Manifesto Cte Eletronico")
public class ManifestoCteEletronico implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private String cnpj;
    private Short codUF;
    private NaturezaOperacaoManifestoCte naturezaOperacaoManifestoCte;
    private ModeloDocFiscal modeloDocFiscal;
    private String serie;
    private Long numero;
    private Date dataEmissao;
    private Date horaSaida;
    private Integer codChaveAcesso;
    private Integer digitoVerificador;
    private String chaveManifestoCte;
    private ConjuntoTransportador conjuntoTransportador;
    private List<RecargaCartaoValePed> valePedagio;
    private List<ManifestoCteLacre> manifestoCteLacre;
    private List<ManifestoCteCte> cte;
    private List<ItemCteManualManifestoCteEletronico> cteManual;
    private List<ManifestoCteNfe> nfe;
    private List<ManifestoCteNfe1A> nfe1A;
    private List<ItemNfeManualManifestoCteEletronico> nfeManual;
    private Integer quantTotalCte;
    private Integer quantTotalNfe;
    private Integer quantTotalNfeMod1A;
    private Double valorTotalCarga;
    private Short codigoUnidadeMedida;
    private Double pesoBrutoTotalCarga;
    private UnidadeFederativa ufCarregamento;
    private UnidadeFederativa ufDescarregamento;
    private List<UnidadeFederativa> percurso;
    private List<ObservacaoEstNota> observacaoIntFisco;
    private List<ObservacaoEstNota> observacaoComplementar;
    private VersaoManifestoCte versaoManifestoCte;
    private PeriodoEmissaoManifestoCte periodoemissaoManifestoCte;
    private Short formatoImpressao;
    private String numProtocolo;
    private String numProtocoloCancelamento;
    private String numProtocoloEncerramento;
    private Short status;
    private String motivo;
    private LoteFaturamentoManifestoCte loteFaturamentoManifestoCte;
    private Short liberarDAMDFE;
    private Short enviarAutomatico;
    private List<MDFeAutDownloadXML> mdfeAutDownloadXML;
    private List<CIOTMDFe> cIOTMDFe;
    private TipoTransportadorMDFe tipoTransportadorMDFe ;
    private List<ManifestoCteSeguro> manifestoCteSeguro;
    private List<ManifestoCteContratante> manifestoCteContratante;

    public ManifestoCteEletronico() {
        this.valePedagio = new ArrayList<RecargaCartaoValePed>();
        this.manifestoCteLacre = new ArrayList<ManifestoCteLacre>();
        this.cte = new ArrayList<ManifestoCteCte>();
        this.cteManual = new ArrayList<ItemCteManualManifestoCteEletronico>();
        this.nfe = new ArrayList<ManifestoCteNfe>();
        this.nfe1A = new ArrayList<ManifestoCteNfe1A>();
        this.nfeManual = new ArrayList<ItemNfeManualManifestoCteEletronico>();
        this.quantTotalCte = 0;
        this.quantTotalNfe = 0;
        this.quantTotalNfeMod1A = 0;
        this.valorTotalCarga = 0.00;
        this.pesoBrutoTotalCarga = 0.00;
        this.codUF = 0;
        this.codChaveAcesso = 0;
        this.digitoVerificador = 0;
        this.codigoUnidadeMedida = 0;
        this.percurso = new ArrayList<UnidadeFederativa>();
        this.observacaoIntFisco = new ArrayList<ObservacaoEstNota>();
        this.observacaoComplementar = new ArrayList<ObservacaoEstNota>();
        this.formatoImpressao = 0;
        this.status = 0;
        this.liberarDAMDFE = 0;
        this.enviarAutomatico = 0;
        this.mdfeAutDownloadXML = new ArrayList<MDFeAutDownloadXML>();
        this.cIOTMDFe = new ArrayList<CIOTMDFe>();
        this.manifestoCteSeguro = new ArrayList<ManifestoCteSeguro>();
        this.manifestoCteContratante = new ArrayList<ManifestoCteContratante>();
    }

    @Id
    @Column(name = "ID_MAN_CTE_ELETRONICO")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_MAN_CTE_ELETRONICO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")
    })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
        if (empresa != null && empresa.getPessoa() != null && empresa.getPessoa().getComplemento() != null && empresa.getPessoa().getComplemento().getCnpj()!= null) {
            setCnpj(empresa.getPessoa().getComplemento().getCnpj());
            setCodUF(new Short(empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge()));
        }
    }

    @Column(name = "DATA_CADASTRO")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "CNPJ", length = 18)
    @DinamycReportMethods(name = "CNPJ")
    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    @Column(name = "CODIGO_UF")
    @DinamycReportMethods(name = "Cód. UF")
    public Short getCodUF() {
        return codUF;
    }

    public void setCodUF(Short codUF) {
        this.codUF = codUF;
    }

    @ManyToOne(targetEntity = NaturezaOperacaoManifestoCte.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO_MAN_CTE")
    @DinamycReportMethods(name = "Natureza de Operacao Manifesto CTe")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_NAT_OPE")
    public NaturezaOperacaoManifestoCte getNaturezaOperacaoManifestoCte() {
        return naturezaOperacaoManifestoCte;
    }

    public void setNaturezaOperacaoManifestoCte(NaturezaOperacaoManifestoCte naturezaOperacaoManifestoCte) {
        this.naturezaOperacaoManifestoCte = naturezaOperacaoManifestoCte;
    }

    @ManyToOne(targetEntity = ModeloDocFiscal.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    @DinamycReportMethods(name = "Modelo Doc Fiscal")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_MOD_FIS")
    public ModeloDocFiscal getModeloDocFiscal() {
        return modeloDocFiscal;
    }

    public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
        this.modeloDocFiscal = modeloDocFiscal;
    }

    @Column(name = "SERIE", length = 3)
    @DinamycReportMethods(name = "Série")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "serie", name = "Serie")
    })
    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    @Column(name = "NUMERO")
    @Generated(GenerationTime.ALWAYS)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "numero", name = "Numero Manifesto Cte")
    })
    @DinamycReportMethods(name = "Número")
    public Long getNumero() {
        return numero;
    }

    public void setNumero(Long numero) {
        this.numero = numero;
    }

    @Column(name = "DATA_EMISSAO")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataEmissao", name = "Data Emissao")
    })
    @DinamycReportMethods(name = "Data Emissão")
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @Column(name = "HORA_SAIDA")
    @Temporal(TemporalType.TIME)
    @DinamycReportMethods(name = "Hora Saída")
    public Date getHoraSaida() {
        return horaSaida;
    }

    public void setHoraSaida(Date horaSaida) {
        this.horaSaida = horaSaida;
    }

    @Column(name = "COD_CHAVE_ACESSO")
    @DinamycReportMethods(name = "Cód. Chav")
    public Integer getCodChaveAcesso() {
        return codChaveAcesso;
    }

    public void setCodChaveAcesso(Integer codChaveAcesso) {
        this.codChaveAcesso = codChaveAcesso;
    }

    @Generated(GenerationTime.ALWAYS)
    @Column(name = "DIGITO_VERIFICADOR")
    @DinamycReportMethods(name = "Dígito Verificador")
    public Integer getDigitoVerificador() {
        return digitoVerificador;
    }

    public void setDigitoVerificador(Integer digitoVerificador) {
        this.digitoVerificador = digitoVerificador;
    }

    @Generated(GenerationTime.INSERT)
    @Column(name = "CHAVE_MANIFESTO_CTE", length = 44)
    @DinamycReportMethods(name = "Chave Manifesto CTe")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "chaveManifestoCte", name = "Chave")
    })
    public String getChaveManifestoCte() {
        return chaveManifestoCte;
    }

    public void setChaveManifestoCte(String chaveManifestoCte) {
        this.chaveManifestoCte = chaveManifestoCte;
    }

    @ManyToOne(targetEntity = ConjuntoTransportador.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONJUNTO_TRANSPORTADOR")
    @DinamycReportMethods(name = "Conjunto Transportador")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_CONJ_TRA")
    public ConjuntoTransportador getConjuntoTransportador() {
        return conjuntoTransportador;
    }

    public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
        this.conjuntoTransportador = conjuntoTransportador;
    }

    @OneToMany(fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @JoinTable(name = "MAN_CTE_RECARGA_VL_PEDAGIO", joinColumns = @JoinColumn(name = "ID_MAN_CTE_ELETRONICO"), inverseJoinColumns = @JoinColumn(name = "ID_RECARGA_VALE_PEDAGIO"))
    @ForeignKey(name = "FK_MAN_CTE_RECARGA_VL_PED_MAN", inverseName = "FK_MAN_CTE_RECARGA_VL_PED_REC")
    public List<RecargaCartaoValePed> getValePedagio() {
        return valePedagio;
    }

    public void setValePedagio(List<RecargaCartaoValePed> valePedagio) {
        this.valePedagio = valePedagio;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Lacre Manifesto CTe")
    public List<ManifestoCteLacre> getManifestoCteLacre() {
        return manifestoCteLacre;
    }

    public void setManifestoCteLacre(List<ManifestoCteLacre> manifestoCteLacre) {
        this.manifestoCteLacre = manifestoCteLacre;
    }

    @Column(name = "QUANTIDADE_TOTAL_CTE")
    @DinamycReportMethods(name = "Quantidade Total CTe")
    public Integer getQuantTotalCte() {
        return quantTotalCte;
    }

    public void setQuantTotalCte(Integer quantTotalCte) {
        this.quantTotalCte = quantTotalCte;
    }

    @Column(name = "QUANTIDADE_TOTAL_NFE")
    @DinamycReportMethods(name = "Quantidade Total NFe")
    public Integer getQuantTotalNfe() {
        return quantTotalNfe;
    }

    public void setQuantTotalNfe(Integer quantTotalNfe) {
        this.quantTotalNfe = quantTotalNfe;
    }

    @Column(name = "QUANTIDADE_TOTAL_NFE_1A")
    @DinamycReportMethods(name = "Quantidade Total NFe 1A")
    public Integer getQuantTotalNfeMod1A() {
        return quantTotalNfeMod1A;
    }

    public void setQuantTotalNfeMod1A(Integer quantTotalNfeMod1A) {
        this.quantTotalNfeMod1A = quantTotalNfeMod1A;
    }

    @Column(name = "VALOR_TOTAL_CARGA", scale = 15, precision = 2)
    @DinamycReportMethods(name = "Valor Total Carga")
    public Double getValorTotalCarga() {
        return valorTotalCarga;
    }

    public void setValorTotalCarga(Double valorTotalCarga) {
        this.valorTotalCarga = valorTotalCarga;
    }

    @Column(name = "CODIGO_UNIDADE_MEDIDA")
    @DinamycReportMethods(name = "Codigo Unidade Medida")
    public Short getCodigoUnidadeMedida() {
        return codigoUnidadeMedida;
    }

    public void setCodigoUnidadeMedida(Short codigoUnidadeMedida) {
        this.codigoUnidadeMedida = codigoUnidadeMedida;
    }

    @Column(name = "PESO_BRUTO_TOTAL_CARGA", scale = 15, precision = 4, nullable = false)
    @DinamycReportMethods(name = "Peso Bruto Total Carga")
    public Double getPesoBrutoTotalCarga() {
        return pesoBrutoTotalCarga;
    }

    public void setPesoBrutoTotalCarga(Double pesoBrutoTotalCarga) {
        this.pesoBrutoTotalCarga = pesoBrutoTotalCarga;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
    @JoinColumn(name = "ID_UF_CARREGAMENTO")
    @DinamycReportMethods(name = "UF Carregamento")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_UF_CAR")
    public UnidadeFederativa getUfCarregamento() {
        return ufCarregamento;
    }

    public void setUfCarregamento(UnidadeFederativa ufCarregamento) {
        this.ufCarregamento = ufCarregamento;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFederativa.class)
    @JoinColumn(name = "ID_UF_DESCARREGAMENTO")
    @DinamycReportMethods(name = "UF Descarregamento")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_UF_DES")
    public UnidadeFederativa getUfDescarregamento() {
        return ufDescarregamento;
    }

    public void setUfDescarregamento(UnidadeFederativa ufDescarregamento) {
        this.ufDescarregamento = ufDescarregamento;
    }

    @OneToMany(targetEntity = UnidadeFederativa.class, fetch = FetchType.LAZY)
    @JoinTable(name = "MANIFESTO_CTE_PERCURSO", joinColumns = @JoinColumn(name = "ID_MANIFESTO_CTE_ELETRONICO"), inverseJoinColumns = @JoinColumn(name = "ID_UF"))
    @ForeignKey(name = "FK_MANIFESTO_CTE_PERCURSO_MANIF", inverseName = "FK_MANIFESTO_CTE_PERCURSO_UF")
    @Cascade(CascadeType.SAVE_UPDATE)
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Manifesto CTe Percurso")
    public List<UnidadeFederativa> getPercurso() {
        return percurso;
    }

    public void setPercurso(List<UnidadeFederativa> percurso) {
        this.percurso = percurso;
    }

    @OneToMany(targetEntity = ObservacaoEstNota.class, cascade = javax.persistence.CascadeType.ALL, fetch = FetchType.LAZY)
    @Cascade(CascadeType.DELETE_ORPHAN)
    @Fetch(FetchMode.SELECT)
    @JoinTable(name = "MAN_CTE_OBSERVACOES_INT_FISCO", joinColumns = @JoinColumn(name = "ID_MAN_CTE_ELETRONICO"), inverseJoinColumns = @JoinColumn(name = "ID_OBSERVACAO_INT_FISCO"))
    @ForeignKey(name = "FK_MAN_CTE_OBSERVACOES_INT_FISC", inverseName = "FK_MAN_CTE_OBSERVACOES_INT_FIS")
    @DinamycReportMethods(name = "Obs. Interesse Fisco")
    public List<ObservacaoEstNota> getObservacaoIntFisco() {
        return observacaoIntFisco;
    }

    public void setObservacaoIntFisco(List<ObservacaoEstNota> observacaoIntFisco) {
        this.observacaoIntFisco = observacaoIntFisco;
    }

    @OneToMany(targetEntity = ObservacaoEstNota.class, cascade = javax.persistence.CascadeType.MERGE, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SELECT)
    @JoinTable(name = "MAN_CTE_OBSERVACOES", joinColumns = @JoinColumn(name = "ID_MAN_CTE_ELETRONICO"), inverseJoinColumns = @JoinColumn(name = "ID_OBSERVACAO_COMPLEMENTAR"))
    @ForeignKey(name = "FK_MAN_CTE_OBSER_MAN_CTE_ELE", inverseName = "FK_MAN_CTE_OBSER_OBSER_COMPL")
    @DinamycReportMethods(name = "Obs. Complementar")
    public List<ObservacaoEstNota> getObservacaoComplementar() {
        return observacaoComplementar;
    }

    public void setObservacaoComplementar(List<ObservacaoEstNota> observacaoComplementar) {
        this.observacaoComplementar = observacaoComplementar;
    }

    @ManyToOne(targetEntity = VersaoManifestoCte.class, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "ID_VERSAO_MANIFESTO_CTE")
    @DinamycReportMethods(name = "Versão Manifesto CTe")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_VER_MAN")
    public VersaoManifestoCte getVersaoManifestoCte() {
        return versaoManifestoCte;
    }

    public void setVersaoManifestoCte(VersaoManifestoCte versaoManifestoCte) {
        this.versaoManifestoCte = versaoManifestoCte;
    }

    @ManyToOne(targetEntity = PeriodoEmissaoManifestoCte.class, fetch = FetchType.LAZY)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "ID_PERIODO_EMISSAO_MAN_CTE")
    @DinamycReportMethods(name = "Período de Emissão Manifesto CTe")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_PER_EMISS")
    public PeriodoEmissaoManifestoCte getPeriodoemissaoManifestoCte() {
        return periodoemissaoManifestoCte;
    }

    public void setPeriodoemissaoManifestoCte(PeriodoEmissaoManifestoCte periodoemissaoManifestoCte) {
        this.periodoemissaoManifestoCte = periodoemissaoManifestoCte;
    }

    @Column(name = "FORMATO_IMPRESSAO")
    @DinamycReportMethods(name = "Formato Impressão")
    public Short getFormatoImpressao() {
        return formatoImpressao;
    }

    public void setFormatoImpressao(Short formatoImpressao) {
        this.formatoImpressao = formatoImpressao;
    }

    @Column(name = "NUMERO_PROTOCOLO", length = 15)
    @DinamycReportMethods(name = "Numero Protocolo")
    public String getNumProtocolo() {
        return numProtocolo;
    }

    public void setNumProtocolo(String numProtocolo) {
        this.numProtocolo = numProtocolo;
    }

    @Column(name = "NUM_PROTOCOLO_CANCELAMENTO", length = 15)
    @DinamycReportMethods(name = "Num Protocolo Canc.")
    public String getNumProtocoloCancelamento() {
        return numProtocoloCancelamento;
    }

    public void setNumProtocoloCancelamento(String numProtocoloCancelamento) {
        this.numProtocoloCancelamento = numProtocoloCancelamento;
    }

    @Column(name = "NUM_PROTOCOLO_ENCERRAMENTO", length = 15)
    @DinamycReportMethods(name = "Num Protocolo Canc.")
    public String getNumProtocoloEncerramento() {
        return numProtocoloEncerramento;
    }

    public void setNumProtocoloEncerramento(String numProtocoloEncerramento) {
        this.numProtocoloEncerramento = numProtocoloEncerramento;
    }

    @Column(name = "STATUS")
    @DinamycReportMethods(name = "Status")
    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    @Column(name = "MOTIVO")
    @DinamycReportMethods(name = "Motivo")
    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    @ManyToOne(targetEntity = LoteFaturamentoManifestoCte.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FATURAMENTO_MAN_CTE")
    @DinamycReportMethods(name = "Lote Faturamento Manifesto CTe")
    @ForeignKey(name = "FK_MAN_CTE_ELETR_LOTE_FAT")
    public LoteFaturamentoManifestoCte getLoteFaturamentoManifestoCte() {
        return loteFaturamentoManifestoCte;
    }

    public void setLoteFaturamentoManifestoCte(LoteFaturamentoManifestoCte loteFaturamentoManifestoCte) {
        this.loteFaturamentoManifestoCte = loteFaturamentoManifestoCte;
    }

    @Column(name = "LIBERAR_DAMDFE")
    @DinamycReportMethods(name = "Liberar DAMDFE")
    public Short getLiberarDAMDFE() {
        return liberarDAMDFE;
    }

    public void setLiberarDAMDFE(Short liberarDAMDFE) {
        this.liberarDAMDFE = liberarDAMDFE;
    }

    @Override
    public String toString() {
        return this.getNumero() != null ? this.getNumero().toString() : super.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ManifestoCteEletronico)) {
            return false;
        }
        ManifestoCteEletronico castOther = (ManifestoCteEletronico) other;

        if (this.getIdentificador() == null && castOther.getIdentificador() == null)
            return super.equals(other);

        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "ENVIAR_AUTOMATICO")
    @DinamycReportMethods(name = "Enviar Automatico")
    public Short getEnviarAutomatico() {
        return enviarAutomatico;
    }

    public void setEnviarAutomatico(Short enviarAutomatico) {
        this.enviarAutomatico = enviarAutomatico;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "CTe Manual")
    public List<ItemCteManualManifestoCteEletronico> getCteManual() {
        return cteManual;
    }

    public void setCteManual(List<ItemCteManualManifestoCteEletronico> cteManual) {
        this.cteManual = cteManual;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "NFe Manual")
    public List<ItemNfeManualManifestoCteEletronico> getNfeManual() {
        return nfeManual;
    }

    public void setNfeManual(List<ItemNfeManualManifestoCteEletronico> nfeManual) {
        this.nfeManual = nfeManual;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Autorizacao Download XML MDFe")
    public List<MDFeAutDownloadXML> getMdfeAutDownloadXML() {
        return mdfeAutDownloadXML;
    }

    public void setMdfeAutDownloadXML(List<MDFeAutDownloadXML> mdfeAutDownloadXML) {
        this.mdfeAutDownloadXML = mdfeAutDownloadXML;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Manifesto CTe CTe")
    public List<ManifestoCteCte> getCte() {
        return cte;
    }

    public void setCte(List<ManifestoCteCte> cte) {
        this.cte = cte;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Manifesto CTe NFe")
    public List<ManifestoCteNfe> getNfe() {
        return nfe;
    }

    public void setNfe(List<ManifestoCteNfe> nfe) {
        this.nfe = nfe;
    }

    @OneToMany(mappedBy="manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Manifesto CTe NFe 1A")
    public List<ManifestoCteNfe1A> getNfe1A() {
        return nfe1A;
    }

    public void setNfe1A(List<ManifestoCteNfe1A> nfe1A) {
        this.nfe1A = nfe1A;
    }

    @OneToMany(mappedBy = "manifestoCteEletronico")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "CIOT MDFE")
    public List<CIOTMDFe> getcIOTMDFe() {
        return cIOTMDFe;
    }

    public void setcIOTMDFe(List<CIOTMDFe> cIOTMDFe) {
        this.cIOTMDFe = cIOTMDFe;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_TRANSPORTADOR_MDFE")
    @DinamycReportMethods(name = "Tipo Transportador MDFe")
    @ForeignKey(name = "FK_MAN_CTE_ELET_tp_trans_mdfe")
    public TipoTransportadorMDFe getTipoTransportadorMDFe() {
        return tipoTransportadorMDFe;
    }

    public void setTipoTransportadorMDFe(TipoTransportadorMDFe tipoTransportadorMDFe) {
        this.tipoTransportadorMDFe = tipoTransportadorMDFe;
    }

    @DinamycReportMethods(name = "Dados Seguro Manifesto")
    @OneToMany(mappedBy = "manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    public List<ManifestoCteSeguro> getManifestoCteSeguro() {
        return manifestoCteSeguro;
    }

    public void setManifestoCteSeguro(List<ManifestoCteSeguro> manifestoCteSeguro) {
        this.manifestoCteSeguro = manifestoCteSeguro;
    }

    @DinamycReportMethods(name = "Dados Contratante Manifesto")
    @OneToMany(mappedBy = "manifestoCteEletronico", fetch = FetchType.LAZY)
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    public List<ManifestoCteContratante> getManifestoCteContratante() {
        return manifestoCteContratante;
    }

    public void setManifestoCteContratante(List<ManifestoCteContratante> manifestoCteContratante) {
        this.manifestoCteContratante = manifestoCteContratante;
    }
}
