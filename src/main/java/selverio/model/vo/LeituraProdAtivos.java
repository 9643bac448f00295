/*
 * Maps a JPA/Hibernate entity to table LEITURA_PROD_ATIVOS. Each row ties a rental contract, an
 * asset at a stock center, a user, a company and optional transfer, invoice-generation and reading
 * links to a timed record with a list of item rows. Mapping annotations sit on the getters, so
 * Hibernate uses property access and moves state only through these getter and setter pairs. The
 * item list is the inverse side of LeituraProdAtivosITSaida.leituraProdAtivos and cascades every
 * operation to the items. Equality and hashing rest on the generated identifier.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@SuppressWarnings("serial")
@Table(name = "LEITURA_PROD_ATIVOS")
@DinamycReportClass (name = "Leitura Produtos Ativos")
@QueryClassFinder(name = "Leitura Produtos Ativos")
public class LeituraProdAtivos implements Serializable {

    // Null until the instance is persisted, when Hibernate fills it from the sequence
    // GEN_LEITURA_PROD_ATIVOS; equals, hashCode and toString all depend on it.
    private Long identificador;
    private Date dataHoraLeitura;
    private String observacao;
    private ContratoLocacao contratoLocacao;
    private AtivoCentroEstoque ativoCentroEstoque;
    private List<LeituraProdAtivosITSaida> itensLeitura;
    private Usuario usuario;
    private Empresa empresa;
    private Long idLeituraMobile;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private TransfProdAtivos transfProdAtivos;
    private GeraNFLeitAtivos geraNFLeiAtivos;
    // Starts at 0 so a new instance inserts a non-null value; this class gives no meaning to other
    // values.
    private Short desativarLeitura = (short) 0;    
    private LeituraProdutosAtivos leituraAtivos;

    public LeituraProdAtivos() {
        // An empty list lets callers add items to a new instance without a null check; with
        // delete-orphan mapping Hibernate tracks the collection instance it loaded, so on a
        // managed entity items should be added to or removed from this list rather than the list
        // being replaced.
        this.itensLeitura = new ArrayList<LeituraProdAtivosITSaida>();
    }

    @Id
    @Column(name = "ID_LEITURA_PROD_ATIVOS", nullable = false)    
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LEITURA_PROD_ATIVOS")
    @DinamycReportMethods (name = "Identificador")
    @QueryFieldsFinder (fields= {
            @QueryFieldFinder(field="identificador", name="Identificador")
    })
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "data_hora_leitura")
    @DinamycReportMethods(name = "Data Hora Leitura")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataHoraLeitura", name = "dataHoraLeitura")
    })
    public Date getDataHoraLeitura() {
        return dataHoraLeitura;
    }

    public void setDataHoraLeitura(Date dataHoraLeitura) {
        this.dataHoraLeitura = dataHoraLeitura;
    }

    @Column(name = "observacao", length = 1000)
    @DinamycReportMethods (name = "Observacao")
    @QueryFieldsFinder (fields= {
            @QueryFieldFinder(field="observacao", name="Observacao")
    })
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    // mappedBy makes the item's leituraProdAtivos property own the foreign key, so an item added
    // here is linked in the database only once its setLeituraProdAtivos points back to this
    // instance; ALL carries save and delete to the items, and DELETE_ORPHAN deletes an item row
    // removed from this list.
    @OneToMany(mappedBy = "leituraProdAtivos")
    @Cascade({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @DinamycReportMethods (name = "Itens Leitura")    
    public List<LeituraProdAtivosITSaida> getItensLeitura() {
        return itensLeitura;
    }

    public void setItensLeitura(List<LeituraProdAtivosITSaida> itensLeitura) {
        this.itensLeitura = itensLeitura;
    }

    // LAZY makes this getter return an uninitialised Hibernate proxy, and reading its properties
    // after the session closes raises LazyInitializationException; the same holds for the other
    // lazy relations here.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_LEITURA_PROD_ATIVOS_USU")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LEITURA_PROD_ATIVOS_EMPRESA")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "id_leitura_mobile")
    @DinamycReportMethods(name = "Leitura Mobile")
    public Long getIdLeituraMobile() {
        return idLeituraMobile;
    }

    public void setIdLeituraMobile(Long idLeituraMobile) {
        this.idLeituraMobile = idLeituraMobile;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // @Version makes this timestamp the optimistic-lock value: Hibernate sets it on each update
    // and checks it in the update's WHERE clause, so saving an instance loaded before another
    // change fails with a stale-state exception instead of overwriting it.
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_contrato_locacao")
    @DinamycReportMethods(name = "Contrato Locacao")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "contratoLocacao.identificador", name = "Identificador Contrato"),
            @QueryFieldFinder(field = "contratoLocacao.numeroContrato", name = "Nr Contrato"),
            @QueryFieldFinder(field = "contratoLocacao.cliente.pessoa.nome", name = "Cliente")
    })
    @ForeignKey(name = "FK_LEITURA_PROD_ATIVOS_CONT_LOC")
    public ContratoLocacao getContratoLocacao() {
        return contratoLocacao;
    }

    public void setContratoLocacao(ContratoLocacao contratoLocacao) {
        this.contratoLocacao = contratoLocacao;
    }
    
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_ativo_centro_Estoque")
    @DinamycReportMethods(name = "Ativo Centro Estoque")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "ativoCentroEstoque.ativoBem.ativo.identificador", name = "Identificador Ativo"),
            @QueryFieldFinder(field = "ativoCentroEstoque.ativoBem.ativo.codigo", name = "Codigo Ativo"),
            @QueryFieldFinder(field = "ativoCentroEstoque.ativoBem.ativo.nome", name = "Nome Ativo")
    })
    @ForeignKey(name = "FK_LEITURA_PROD_ATIVOS_AT_CEN_E")
    public AtivoCentroEstoque getAtivoCentroEstoque() {
        return ativoCentroEstoque;
    }

    public void setAtivoCentroEstoque(AtivoCentroEstoque ativoCentroEstoque) {
        this.ativoCentroEstoque = ativoCentroEstoque;
    }

    @Override
    public String toString() {
        // identificador.toString() is called directly, so an unsaved instance with a null id
        // throws NullPointerException here, while a null contratoLocacao just prints as "null".
        return this.identificador.toString() + " - (" + this.contratoLocacao + ")";
    }

    @Override
    public boolean equals(Object other) {
        // Getters are used on both sides because a lazy Hibernate proxy passes this instanceof
        // test as a subclass and returns its id through the getter while its own fields stay
        // empty.
        if (!(other instanceof LeituraProdAtivos)) {
            return false;
        }
        LeituraProdAtivos castOther = (LeituraProdAtivos) other;
        
        // Ids 5 and 5 make two separately loaded instances equal, ids 5 and 7 do not, and a null
        // id on either side drops to the fallback below.
        if(this.getIdentificador() != null && castOther.getIdentificador() != null){
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } 
        
        // Without identifiers, fall back to instance identity
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Only the id feeds the hash, with HashCodeBuilder's defaults 17 and 37: id 5 gives
        // 17*37+5 = 634 and a null id gives 629. The hash therefore changes when persisting
        // assigns an id, so an unsaved instance put in a HashSet before saving is no longer found
        // there afterwards.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_transf_prod_ativos")
    @DinamycReportMethods(name = "Transferencia Prod ativos")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "transfProdAtivos.identificador", name = "Identificador Transferencia")
    })
    @ForeignKey(name = "FK_LEITURA_PROD_ATIVOS_TR_PR_AT")
    public TransfProdAtivos getTransfProdAtivos() {
        return transfProdAtivos;
    }

    public void setTransfProdAtivos(TransfProdAtivos transfProdAtivos) {
        this.transfProdAtivos = transfProdAtivos;
    }

	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name="Geracao NF Leitura Ativos")
	@JoinColumn(name="id_gera_nf_lei_ativos")
	@ForeignKey(name="FK_LEITURA_PROD_ATIVOS_GER_LEI_")public GeraNFLeitAtivos getGeraNFLeiAtivos() {
		return geraNFLeiAtivos;
	}

	public void setGeraNFLeiAtivos(GeraNFLeitAtivos geraNFLeiAtivos) {
		this.geraNFLeiAtivos = geraNFLeiAtivos;
	}

    @Column(name = "desativar_leitura")
    @DinamycReportMethods(name = "Desativar Leitura")
    public Short getDesativarLeitura() {
        return desativarLeitura;
    }

    public void setDesativarLeitura(Short desativarLeitura) {
        this.desativarLeitura = desativarLeitura;
    }

    // The reading this pre-reading was attached to; null while it is still waiting for one.
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_leitura_produtos_ativos")
    @DinamycReportMethods(name = "Leitura Produtos Ativos")
    @ForeignKey(name = "FK_LEITURA_PROD_ATIVOS_LEIT_ATV")
    public LeituraProdutosAtivos getLeituraAtivos() {
        return leituraAtivos;
    }

    public void setLeituraAtivos(LeituraProdutosAtivos leituraAtivos) {
        this.leituraAtivos = leituraAtivos;
    }

    
}
