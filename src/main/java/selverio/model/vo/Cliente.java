/*
 * Maps a client row of table cliente as a JPA/Hibernate entity. It ties one Pessoa to its Empresa,
 * two account plans, region and classification, and to the optional financial, ledger-card and
 * billing records that point back at it. The unique constraint on ID_PESSOA allows at most one
 * client per Pessoa. All mappings sit on the getters, so the provider reads and writes state
 * through the getter/setter pairs, not the fields. Identity is the generated identificador, which
 * both equals and hashCode use. The ativo flag is not stored here but forwarded to the Pessoa.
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
import javax.persistence.Transient;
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "cliente", uniqueConstraints = @UniqueConstraint(name = "UNQ1_CLIENTE", columnNames = "ID_PESSOA"))
@QueryClassFinder(name = "Cliente")
@DinamycReportClass(name = "Cliente")
public class Cliente implements Serializable {

    /**
     * Backing fields for the mapped getters; none carry annotations, so persistence reaches them
     * only through the accessors.
     */
    private PlanoConta planoConta;
    private PlanoConta planoContaAntecip;
    private Empresa empresa;
    private Date dataCadastro;
    private ClienteFichaFinanceira fichaFinanceira;
    private ClienteFinanceiro financeiro;
    private ClienteFaturamento faturamento;
    private Pessoa pessoa;
    private Long identificador;
    private Timestamp dataAtualizacao;
    private List<UnidadeFatCliente> unidadeFatClientes;
    private ClassificacaoClientes classificacaoClientes;
    private Regiao regiao;
    private String inscricaoProdutorRural;
    private String codigoCliente;
    private List<GrupoClientesRelCli> grupoClientes;

    /**
     * Starts both collections empty, so a new instance returns a list from its getters that can be
     * filled before the first save.
     */
    public Cliente() {
        unidadeFatClientes = new ArrayList<UnidadeFatCliente>();
        grupoClientes = new ArrayList<>();
    }

    /**
     * Key is drawn from the GEN_CLIENTE sequence through the generator named "sequence"; it stays
     * null until the entity is persisted, which changes how equals behaves.
     */
    @Id
    @Column(name = "ID_CLIENTE", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CLIENTE")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador Cliente")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Optional link: the join column is nullable, so a client may have no region; the Regiao is
     * loaded lazily on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_regiao")
    @DinamycReportMethods(name = "Região")
    @org.hibernate.annotations.ForeignKey(name = "FK_cliente_regiao")
    public Regiao getRegiao() {
        return regiao;
    }

    public void setRegiao(Regiao regiao) {
        this.regiao = regiao;
    }

    /**
     * Does not chain to the no-argument constructor, so unidadeFatClientes and grupoClientes stay
     * null on instances built here.
     */
    public Cliente(Long identificador, Pessoa p) {
        this.setIdentificador(identificador);
        this.setPessoa(p);
    }

    /**
     * Required company: the join column is NOT NULL, so an Empresa must be set before the Cliente
     * is flushed.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @org.hibernate.annotations.ForeignKey(name = "FK_cliente_empresa")
    public Empresa getEmpresa() {
        return this.empresa;
    }

    /**
     * Required column that keeps only the date part; TemporalType.DATE drops the time of day.
     */
    @Column(name = "data_cadastro", nullable = false)
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    /**
     * Inverse side: ClienteFichaFinanceira holds the foreign key in its cliente property, and
     * CascadeType.ALL persists, merges and removes it together with the Cliente. The financeiro
     * and faturamento mappings below follow the same rule.
     */
    @OneToOne(optional = true, mappedBy = "cliente", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @DinamycReportMethods(name = "Ficha Financeira")
    public ClienteFichaFinanceira getFichaFinanceira() {
        return fichaFinanceira;
    }

    @OneToOne(optional = true, mappedBy = "cliente", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @DinamycReportMethods(name = "Financeiro")
    public ClienteFinanceiro getFinanceiro() {
        return financeiro;
    }

    /**
     * Also exposes the representative's id and name as search paths reached through this billing
     * record.
     */
    @OneToOne(optional = true, mappedBy = "cliente", fetch = FetchType.LAZY, cascade = {CascadeType.ALL})
    @DinamycReportMethods(name = "Faturamento")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "faturamento.representante.identificador", name = "Identificador Representante"),
            @QueryFieldFinder(field = "faturamento.representante.pessoa.nome", name = "Representante")})
    public ClienteFaturamento getFaturamento() {
        return this.faturamento;
    }

    /**
     * Optional account plan. Saving or merging the Cliente also saves or merges the PlanoConta,
     * through both the JPA cascade and the Hibernate SAVE_UPDATE cascade. Removing the Cliente
     * does not remove the plan.
     */
    @ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY,
            cascade = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH})
    @Cascade(value = {
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST,
            org.hibernate.annotations.CascadeType.REFRESH,
            org.hibernate.annotations.CascadeType.SAVE_UPDATE})
    @JoinColumn(name = "ID_PLANO_CONTA")
    @DinamycReportMethods(name = "Plano Conta")
    @org.hibernate.annotations.ForeignKey(name = "FK_cliente_plano_conta")
    public PlanoConta getPlanoConta() {
        return planoConta;
    }

    public void setPlanoConta(PlanoConta planoConta) {
        this.planoConta = planoConta;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public void setFichaFinanceira(ClienteFichaFinanceira fichaFinanceira) {
        this.fichaFinanceira = fichaFinanceira;
    }

    public void setFinanceiro(ClienteFinanceiro financeiro) {
        this.financeiro = financeiro;
    }

    public void setFaturamento(ClienteFaturamento faturamento) {
        this.faturamento = faturamento;
    }

    @Override
    public String toString() {
        // Shows the Pessoa's nome; without a Pessoa it falls back to Object's class-and-hash form.
        return getPessoa() != null ? pessoa.getNome() : super.toString();
    }


    /**
     * Two clients with the same saved key are equal, e.g. two separate instances both with id 7
     * match. If either key is still null, equality falls back to identity, so an unsaved Cliente
     * equals only itself.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Cliente)) {
            return false;
        }
        Cliente castOther = (Cliente) other;
        if (castOther == null) {
            return false;
        }
        if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the key alone, so the hash of an instance changes once persisting assigns its
        // key.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Doubles as the optimistic-lock version: the provider sets the timestamp on each update and
     * rejects a write made from a copy whose timestamp is stale.
     */
    @Version
    @Column(name = "data_atualizacao", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setAtivo(Short ativo) {
        // Writes straight to the Pessoa, so pessoa must be set first; the flag is stored with the
        // Pessoa, not in table cliente.
        pessoa.setAtivo(ativo);
    }

    /**
     * Reads the ativo flag of the Pessoa, the same one setAtivo writes.
     */
    @Transient
    public Short getAtivo() {
        // Returns null when no Pessoa is attached. The getter is marked transient because property
        // access would otherwise try to map ativo as a column of cliente.
        return pessoa == null ? null : pessoa.getAtivo();
    }

    /**
     * A required and unique join column makes this many-to-one hold one client per Pessoa. The
     * cascades save, merge and refresh the Pessoa with the Cliente but never delete it.
     */
    @ManyToOne(targetEntity = Pessoa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA", nullable = false, unique = true)
    @Cascade(value = {
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST,
            org.hibernate.annotations.CascadeType.REFRESH,
            org.hibernate.annotations.CascadeType.SAVE_UPDATE})
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "pessoa.identificador", name = "Identificador Pessoa"),
            @QueryFieldFinder(field = "pessoa.nome", name = "Nome do Cliente", length = 60),
            @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia do Cliente", length = 60),
            @QueryFieldFinder(field = "pessoa.pessoaContato", name = "Pessoa Contato", length = 60),
            @QueryFieldFinder(field = "pessoa.nomeFantasia", name = "Nome Fantasia", length = 60),
            @QueryFieldFinder(field = "pessoa.endereco.logradouro", name = "Logradouro", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cep", name = "Cep", length = 8),
            @QueryFieldFinder(field = "pessoa.endereco.bairro", name = "Bairro", length = 40),
            @QueryFieldFinder(field = "pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
            @QueryFieldFinder(field = "pessoa.endereco.complemento", name = "Complemento", length = 40),
            @QueryFieldFinder(field = "pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
            @QueryFieldFinder(field = "pessoa.complemento.inscEst", name = "Insc. Estadual", length = 18),
            @QueryFieldFinder(field = "pessoa.complemento.site", name = "Site", length = 80)})
    @DinamycReportMethods(name = "Pessoa")
    @org.hibernate.annotations.ForeignKey(name = "FK_cliente_pessoa")
    public Pessoa getPessoa() {
        return this.pessoa;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }


    /**
     * Owning side is UnidadeFatCliente.cliente. With ALL and DELETE_ORPHAN, a unit removed from
     * this list is deleted on flush, and all units are deleted when the Cliente is removed.
     * Hibernate tracks orphans on the list it loaded, so swapping in a new list through the setter
     * on a managed entity can make it reject the flush.
     */
    @OneToMany(cascade = {CascadeType.ALL, CascadeType.REMOVE}, mappedBy = "cliente")
    @Cascade(value = {org.hibernate.annotations.CascadeType.ALL,
            org.hibernate.annotations.CascadeType.DELETE_ORPHAN,
            org.hibernate.annotations.CascadeType.REMOVE})
    @DinamycReportMethods(name = "Unidades Fat Clientes")
    public List<UnidadeFatCliente> getUnidadeFatClientes() {
        return unidadeFatClientes;
    }

    public void setUnidadeFatClientes(List<UnidadeFatCliente> unidadeFatClientes) {
        this.unidadeFatClientes = unidadeFatClientes;
    }

    /**
     * Optional classification, searchable by its descricao.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_classificacao_clientes")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "classificacaoClientes.descricao", name = "Classificação de Cliente")
    })
    @DinamycReportMethods(name = "Classificação Clientes")
    @org.hibernate.annotations.ForeignKey(name = "FK_class_clientes")
    public ClassificacaoClientes getClassificacaoClientes() {
        return classificacaoClientes;
    }

    public void setClassificacaoClientes(ClassificacaoClientes classificacaoClientes) {
        this.classificacaoClientes = classificacaoClientes;
    }

    /**
     * Second account plan on its own column. Unlike planoConta it has only the Hibernate cascade
     * annotation, which gives the same save, merge and refresh effect.
     */
    @ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
    @Cascade(value = {
            org.hibernate.annotations.CascadeType.MERGE,
            org.hibernate.annotations.CascadeType.PERSIST,
            org.hibernate.annotations.CascadeType.REFRESH,
            org.hibernate.annotations.CascadeType.SAVE_UPDATE
    })
    @JoinColumn(name = "ID_PLANO_CONTA_ANTECIP")
    @DinamycReportMethods(name = "Plano Conta Antecip.")
    @org.hibernate.annotations.ForeignKey(name = "FK_cliente_pc_antecip")
    public PlanoConta getPlanoContaAntecip() {
        return planoContaAntecip;
    }

    public void setPlanoContaAntecip(PlanoConta planoContaAntecip) {
        this.planoContaAntecip = planoContaAntecip;
    }

    /**
     * Optional, limited to 15 characters at column level.
     */
    @Column(name = "inscricao_produtor_rural", length = 15)
    @DinamycReportMethods(name = "Inscrição Produtor Rural")
    public String getInscricaoProdutorRural() {
        return inscricaoProdutorRural;
    }

    public void setInscricaoProdutorRural(String inscricaoProdutorRural) {
        this.inscricaoProdutorRural = inscricaoProdutorRural;
    }

    /**
     * Searchable code of up to 25 characters; no uniqueness is declared for it.
     */
    @Column(name = "codigo_cliente", length = 25)
    @DinamycReportMethods(name = "Codigo Cliente")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigoCliente", name = "Codigo Cliente")})
    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    /**
     * Inverse side with no cascade: links are stored only through GrupoClientesRelCli.cliente, so
     * adding to this list alone writes nothing.
     */
    @OneToMany(mappedBy = "cliente")
    @DinamycReportMethods(name = "Grupo Clientes - Relatorios")
    public List<GrupoClientesRelCli> getGrupoClientes() {
        return grupoClientes;
    }

    public void setGrupoClientes(List<GrupoClientesRelCli> grupoClientes) {
        this.grupoClientes = grupoClientes;
    }
}
