/*
 * Maps a freight quote to the COTACAO_FRETE table through JPA and Hibernate, with every mapping
 * placed on the getters so the provider reads and writes state through these accessors. A quote
 * links by lazy many-to-one keys to a company, a service taker, a sender/recipient pairing,
 * shipper and receiver units, a calculation table and four cities. It also owns three child lists:
 * documents, cargo lines and price components. Each child row holds the foreign key back to its
 * quote, so a child needs its quote set before the parent is saved. Identity follows the generated
 * identifier once one exists, and the version timestamp guards against concurrent updates.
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
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The public no-argument constructor is what the persistence provider uses to build instances from
 * rows, so field initialisers and the constructor body also run for every loaded quote before
 * column values overwrite them.
 */
@Entity
@Table(name = "COTACAO_FRETE")
@QueryClassFinder(name = "Cotacao de Frete")
@DinamycReportClass(name = "Cotacao de Frete")
public class CotacaoFrete implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    /**
     * Holds the optimistic-lock value: the provider checks it on each update and replaces it with
     * a new timestamp, so saving a copy loaded before someone else's save fails instead of
     * silently overwriting that save.
     */
    private Timestamp dataAtualizacao;
    /**
     * Starts at 0.0 rather than null because the mapped column is declared not null, so a freshly
     * built quote can be saved without this value being set first; the same holds for
     * vrReceberCombinado.
     */
    private Double vrReceber = 0.0;
    private Short infFreteCombinado;
    private Double vrReceberCombinado = 0.0;
    private UnidadeFatCliente tomadorServico;
    private RemetenteDestinatarioFrete remetenteDestinatario;
    private UnidadeFatTransporte expedidor;
    private UnidadeFatTransporte recebedor;
    private Short infTabelaFreteManual;
    private TabelaCalculoFrete tabelaCalculoFrete;
    /**
     * The three child lists start empty so code can add to them before the first save; when a
     * quote is loaded, the provider replaces them with its own tracked collections.
     */
    private List<CotacaoFreteDocumento> cotacaoFreteDocumento = new ArrayList<CotacaoFreteDocumento>();
    private List<CotacaoFreteCarga> cotacaoFreteCarga = new ArrayList<CotacaoFreteCarga>();
    private List<CotacaoFreteComponente> cotacaoFreteComponente = new ArrayList<CotacaoFreteComponente>();
    private Cidade cidadeRemetente;
    private Cidade cidadeExpedidor;
    private Cidade cidadeRecebedor;
    private Cidade cidadeDestinatario;

    /**
     * Sets both Short flags to 0 so a new quote never carries null in them; nothing in this class
     * limits which other values they may later take.
     */
    public CotacaoFrete() {
        this.infFreteCombinado = 0;
        infTabelaFreteManual = 0;

    }

    /**
     * Null until the quote is persisted, when a value from the GEN_COTACAO_FRETE sequence is
     * assigned; equals and hashCode both depend on it.
     */
    @Id
    @Column(name = "ID_COTACAO_FRETE")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_COTACAO_FRETE")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE stores only the calendar day, so any time of day in the given Date is
     * dropped on save and is absent after reload.
     */
    @Column(name = "DATA_CADASTRO")
    @Temporal(value = TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Lazy: the company is fetched only on first access, which must happen while the session that
     * loaded the quote is still open, or Hibernate throws a lazy initialisation error; the same
     * applies to every lazy link below.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_cotacao_fr_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Set by the provider on insert and on each update; the value read back here is the one the
     * next update is checked against.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "VR_RECEBER", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Receber")
    public Double getVrReceber() {
        return vrReceber;
    }

    public void setVrReceber(Double vrReceber) {
        this.vrReceber = vrReceber;
    }

    @Column(name = "INF_FRETE_COMBINADO")
    @DinamycReportMethods(name = "Informar Frete Combinado")
    public Short getInfFreteCombinado() {
        return infFreteCombinado;
    }

    public void setInfFreteCombinado(Short informarFreteCombinado) {
        this.infFreteCombinado = informarFreteCombinado;
    }

    @Column(name = "VR_RECEBER_COMBINADO", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Receber Combinado")
    public Double getVrReceberCombinado() {
        return vrReceberCombinado;
    }

    public void setVrReceberCombinado(Double vrReceberCombinado) {
        this.vrReceberCombinado = vrReceberCombinado;
    }

    /**
     * Stored in ID_CLIENTE_TOMADOR and fetched only when first read.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatCliente.class)
    @JoinColumn(name = "ID_CLIENTE_TOMADOR")
    @DinamycReportMethods(name = "Cliente Tomador")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "clienteTomador.cliente.pessoa.nome", name = "Tomador") , 
    		@QueryFieldFinder(field = "clienteTomador.cliente.identificador", name = "Id.Tomador"),
    		@QueryFieldFinder(field = "clienteTomador.cliente.pessoa.complemento.cnpj", name = "Cnpj Tomador") })
    @ForeignKey(name = "FK_cotacao_fr_tom_serv")
    public UnidadeFatCliente getTomadorServico() {
        return tomadorServico;
    }

    public void setTomadorServico(UnidadeFatCliente tomadorServico) {
        this.tomadorServico = tomadorServico;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = RemetenteDestinatarioFrete.class)
    @JoinColumn(name = "ID_REMETENTE_DESTINATARIO")
    @DinamycReportMethods(name = "Remetente/Destinatario")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "remetenteDestinatario.pessoaDestinatario.pessoaTransporte.pessoa.nome", name = "Destinatario") ,
    		@QueryFieldFinder(field = "remetenteDestinatario.pessoaDestinatario.pessoaTransporte.identificador", name = "Id.Destinatario"),
    		@QueryFieldFinder(field = "remetenteDestinatario.pessoaDestinatario.pessoaTransporte.pessoa.complemento.cnpj", name = "Cnpj Destinatario"), 
    		@QueryFieldFinder(field = "remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.nome", name = "Remetente") ,
    		@QueryFieldFinder(field = "remetenteDestinatario.pessoaRemetente.pessoaTransporte.identificador", name = "Id.Remetente"),
    		@QueryFieldFinder(field = "remetenteDestinatario.pessoaRemetente.pessoaTransporte.pessoa.complemento.cnpj", name = "Cnpj Remetente") })
    @ForeignKey(name = "FK_cotacao_fr_rem_dest")
    public RemetenteDestinatarioFrete getRemetenteDestinatario() {
        return remetenteDestinatario;
    }

    public void setRemetenteDestinatario(RemetenteDestinatarioFrete remetenteDestinatario) {
        this.remetenteDestinatario = remetenteDestinatario;
    }

    /**
     * Expedidor and recebedor share the UnidadeFatTransporte type but use separate join columns,
     * so each is set on its own and the same unit may fill both roles.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
    @JoinColumn(name = "ID_UNIDADE_FAT_TRANSP_EXPEDIDOR")
    @DinamycReportMethods(name = "Unidade Fat. Transp. Expedidor")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeFatTransporteExpedidor.pessoaTransporte.pessoa.nome", name = "Expedidor") ,
    		@QueryFieldFinder(field = "unidadeFatTransporteExpedidor.pessoaTransporte.identificador", name = "Id.Expedidor") , 
    		@QueryFieldFinder(field = "unidadeFatTransporteExpedidor.pessoaTransporte.pessoa.complemento.cnpj", name = "Cnpj Expedidor") })
    @ForeignKey(name = "FK_cotacao_fr_expedidor")
    public UnidadeFatTransporte getExpedidor() {
        return expedidor;
    }

    public void setExpedidor(UnidadeFatTransporte expedidor) {
        this.expedidor = expedidor;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
    @JoinColumn(name = "ID_UNIDADE_FAT_TRANSP_RECEBEDOR")
    @DinamycReportMethods(name = "Unidade Fat. Transp. Recebedor")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeFatTransporteRecebedor.pessoaTransporte.pessoa.nome", name = "Recebedor") ,
    		@QueryFieldFinder(field = "unidadeFatTransporteRecebedor.pessoaTransporte.identificador", name = "Id.Recebedor") , 
    		@QueryFieldFinder(field = "unidadeFatTransporteRecebedor.pessoaTransporte.pessoa.complemento.cnpj", name = "Cnpj Recebedor") })
    @ForeignKey(name = "FK_cotacao_fr_recebedor")
    public UnidadeFatTransporte getRecebedor() {
        return recebedor;
    }

    public void setRecebedor(UnidadeFatTransporte recebedor) {
        this.recebedor = recebedor;
    }

    @Column(name = "INF_TABELA_FRETE_MANUAL")
    @DinamycReportMethods(name = "Informar Tabela de Frete Manual")
    public Short getInfTabelaFreteManual() {
        return infTabelaFreteManual;
    }

    public void setInfTabelaFreteManual(Short infTabelaFreteManual) {
        this.infTabelaFreteManual = infTabelaFreteManual;
    }

    /**
     * No targetEntity is given here, so the association type comes from the getter's return type.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_CALC_FRETE")
    @DinamycReportMethods(name = "Tabela Calc. Frete")
    @ForeignKey(name = "FK_cotacao_fr_tab_calc_fr")
    public TabelaCalculoFrete getTabelaCalculoFrete() {
        return tabelaCalculoFrete;
    }

    public void setTabelaCalculoFrete(TabelaCalculoFrete tabelaCalculoFrete) {
        this.tabelaCalculoFrete = tabelaCalculoFrete;
    }

    /**
     * JPA cascade ALL plus Hibernate DELETE_ORPHAN means saving, merging or deleting the quote
     * does the same to its documents, and a document removed from this list is deleted from the
     * database. Because of mappedBy, the child's cotacaoFrete property owns the key, so adding a
     * document here without calling setCotacaoFrete on it writes no link. FetchMode.SELECT loads
     * the list with its own query on first access.
     */
    @OneToMany(mappedBy = "cotacaoFrete", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
            org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Cotacao Frete Documento")
    public List<CotacaoFreteDocumento> getCotacaoFreteDocumento() {
        return cotacaoFreteDocumento;
    }

    /**
     * On a managed quote, change the returned list in place instead of passing a new one:
     * Hibernate tracks orphans through the collection it loaded and raises an error when a
     * delete-orphan collection is no longer referenced. The same applies to the other two list
     * setters.
     */
    public void setCotacaoFreteDocumento(List<CotacaoFreteDocumento> cotacaoFreteDocumento) {
        this.cotacaoFreteDocumento = cotacaoFreteDocumento;
    }

    /**
     * Follows the same cascade, orphan-removal and ownership rules as the document list; each
     * CotacaoFreteCarga must point back to this quote, because its ID_COTACAO_FRETE column is
     * declared not null.
     */
    @OneToMany(mappedBy = "cotacaoFrete", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
            org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Cotacao Frete Carga")
    public List<CotacaoFreteCarga> getCotacaoFreteCarga() {
        return cotacaoFreteCarga;
    }

    public void setCotacaoFreteCarga(List<CotacaoFreteCarga> cotacaoFreteCarga) {
        this.cotacaoFreteCarga = cotacaoFreteCarga;
    }

    /**
     * Follows the same rules for price components: CotacaoFreteComponente owns the key, and
     * removing a component from this list deletes its row when the quote is flushed.
     */
    @OneToMany(mappedBy = "cotacaoFrete", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @org.hibernate.annotations.Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
            org.hibernate.annotations.CascadeType.ALL })
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Cotacao Frete Componente")
    public List<CotacaoFreteComponente> getCotacaoFreteComponente() {
        return cotacaoFreteComponente;
    }

    public void setCotacaoFreteComponente(List<CotacaoFreteComponente> cotacaoFreteComponente) {
        this.cotacaoFreteComponente = cotacaoFreteComponente;
    }

    /**
     * Each of the four city links has its own column, so the remetente, expedidor, recebedor and
     * destinatario cities are stored independently; this class does not derive them from the
     * related parties.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
    @JoinColumn(name = "ID_CIDADE_REMETENTE")
    @DinamycReportMethods(name = "Cidade Remetente")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cidadeRemetente.descricao", name = "Cidade Remetente") })
    @ForeignKey(name = "FK_cotacao_fr_cid_rem")
    public Cidade getCidadeRemetente() {
        return cidadeRemetente;
    }

    public void setCidadeRemetente(Cidade cidadeRemetente) {
        this.cidadeRemetente = cidadeRemetente;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
    @JoinColumn(name = "ID_CIDADE_EXPEDIDOR")
    @DinamycReportMethods(name = "Cidade Expedidor")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cidadeExpedidor.descricao", name = "Cidade Expedidor") })
    @ForeignKey(name = "FK_cotacao_fr_cid_exp")
    public Cidade getCidadeExpedidor() {
        return cidadeExpedidor;
    }

    public void setCidadeExpedidor(Cidade cidadeExpedidor) {
        this.cidadeExpedidor = cidadeExpedidor;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
    @JoinColumn(name = "ID_CIDADE_RECEBEDOR")
    @DinamycReportMethods(name = "Cidade Recebedor")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cidadeRecebedor.descricao", name = "Cidade Recebedor") })
    @ForeignKey(name = "FK_cotacao_fr_cid_receb")
    public Cidade getCidadeRecebedor() {
        return cidadeRecebedor;
    }

    public void setCidadeRecebedor(Cidade cidadeRecebedor) {
        this.cidadeRecebedor = cidadeRecebedor;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Cidade.class)
    @JoinColumn(name = "ID_CIDADE_DESTINATARIO")
    @DinamycReportMethods(name = "Cidade Destinatario")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "cidadeDestinatario.descricao", name = "Cidade Destinatario") })
    @ForeignKey(name = "FK_cotacao_fr_cid_dest")
    public Cidade getCidadeDestinatario() {
        return cidadeDestinatario;
    }

    public void setCidadeDestinatario(Cidade cidadeDestinatario) {
        this.cidadeDestinatario = cidadeDestinatario;
    }

    /**
     * Two quotes that both have null identifiers are equal only when they are the same instance,
     * through Object.equals; otherwise the identifiers are compared by value. For example, ids 7
     * and 7 on separate instances are equal, while 7 against null is not, because EqualsBuilder
     * treats a null against a value as unequal. The instanceof test also returns false for a null
     * argument.
     */
    public boolean equals(Object other) {
        if (!(other instanceof CotacaoFrete))
            return false;
        CotacaoFrete castOther = (CotacaoFrete) other;
        if (this.getIdentificador() == null && castOther.getIdentificador() == null) {
            return super.equals(other);
        } else {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        }
    }

    /**
     * Built only from the identifier, so every unsaved quote gets the same hash, and a quote's
     * hash changes when its identifier is assigned on save; keep unsaved quotes out of hash-based
     * sets and maps across that save.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }
}
