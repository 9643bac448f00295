/*
 * Maps one non-conformity document row to the DOCUMENTO_NAO_CONFORMIDADE table through JPA and
 * Hibernate, and exposes its properties to the query finder and dynamic report annotations. The
 * mapping annotations sit on the getters, so Hibernate reads and writes state through each getter
 * and setter pair rather than through the fields. A document links lazily to a company, two
 * collaborators, an inspection service order and a user. It owns a list of item rows whose
 * lifecycle follows it through cascading. Identity rests on identificador once the sequence has
 * assigned it, and a version timestamp guards concurrent edits.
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
@Table(name = "DOCUMENTO_NAO_CONFORMIDADE")
@QueryClassFinder(name = "Documento Nao Conformidade")
@DinamycReportClass(name = "Documento Nao Conformidade")
public class DocumentoNaoConformidade implements Serializable {

    /**
     * Plain backing fields: because access goes through the getters, a field matters to the
     * mapping only through its getter and setter. The query finder paths below name these property
     * names.
     */
    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Colaborador inspetor;
    private Colaborador responsavelTecnico;
    private OrdemServicoInspecao ordemServico;
    private String observacaoRelatorio;
    private String observacaoCadastro;
    private Long prazoRetorno;
    /**
     * Starts as an empty list so items can be added to a new document before it is saved; when an
     * entity is loaded, Hibernate passes its own collection in through the setter.
     */
    private List<ItemDocumentoNaoConformidade> itemDocumentoNaoConformidade = new ArrayList<ItemDocumentoNaoConformidade>();
    /**
     * New documents start with 0 in CANCELADO rather than null.
     */
    private Short cancelado = (short) 0;
    private Usuario usuario;
    private Date dataEmissao;
    private String processoRelatorio;
    private String revisaoRelatorio;

    /**
     * Each new row takes its key from the GEN_DOCUMENTO_NAO_CONFORMIDADE sequence when it is
     * persisted, so identificador stays null until then and equals falls back to instance identity
     * in that window.
     */
    @Id
    @Column(name = "ID_DOCUMENTO_NAO_CONFORMIDADE", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DOCUMENTO_NAO_CONFORMIDADE")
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

    /**
     * TemporalType.DATE keeps only the calendar date, so any time of day set on the Date is not
     * stored.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")
    })
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * As the Hibernate version property, this timestamp is set on insert and refreshed on each
     * update. An update that carries an older value than the stored row fails with an optimistic
     * locking error, so setting it by hand to an old value makes the next update fail.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataAtualizacao", name = "Data de Atualizacao")
    })
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Lazy many-to-one: Empresa arrives as a proxy that loads on first access, which needs an open
     * Hibernate session or it throws a lazy initialization error. The same holds for the other
     * LAZY references below.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "ID_EMPRESA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "empresa", name = "Empresa")
    })
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_doc_nao_conf_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * The inspector is stored in the ID_COLABORADOR column, and its finder and report labels read
     * Colaborador rather than inspector.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "ID_COLABORADOR")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "inspetor", name = "colaborador")
    })
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name = "FK_doc_nao_conf_colab_inspe")
    public Colaborador getInspetor() {
        return inspetor;
    }

    public void setInspetor(Colaborador inspetor) {
        this.inspetor = inspetor;
    }

    /**
     * Points to a second Colaborador through its own column, so the inspector and the technical
     * manager may be different people or the same one.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "ID_RESPONSAVEL_TECNICO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "responsavelTecnico", name = "responsavelTecnico")
    })
    @DinamycReportMethods(name = "ResponsavelTecnico")
    @ForeignKey(name = "FK_doc_nao_conf_resp_tec")
    public Colaborador getResponsavelTecnico() {
        return responsavelTecnico;
    }

    public void setResponsavelTecnico(Colaborador responsavelTecnico) {
        this.responsavelTecnico = responsavelTecnico;
    }

    /**
     * The finder entries walk dotted paths from the service order into its client person, address,
     * city, state and vehicle, each with a display label and a length. Each path segment is a
     * property name on the class it reaches, so renaming one of those properties needs the
     * matching string here changed as well.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = OrdemServicoInspecao.class)
    @JoinColumn(name = "ID_ORDEM_SERVICO_INSPECAO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.nome", name = "Nome Prestador", length = 60),
        @QueryFieldFinder(field = "ordemServico.numeroOS", name = "Numero OS", length = 60),
        @QueryFieldFinder(field = "ordemServico.escopo.descricao", name = "Escopo OS", length = 80),
        @QueryFieldFinder(field = "ordemServico.tipoInspecao.descricao", name = "Tipo Inspecao OS", length = 80),
        @QueryFieldFinder(field = "ordemServico.dataEmissao", name = "Data Emissao OS", length = 80),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.nome", name = "Nome Tomador", length = 60),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.logradouro", name = "Logradouro", length = 40),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.cidade.descricao", name = "Cidade", length = 40),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.cep", name = "Cep", length = 8),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.bairro", name = "Bairro", length = 40),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.cidade.uf.sigla", name = "UF", length = 2),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.numero", name = "Número", length = 10),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.endereco.complemento", name = "Complemento", length = 40),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.complemento.cnpj", name = "CNPJ/CPF", length = 18),
        @QueryFieldFinder(field = "ordemServico.tomadorPrestadorRps.pessoa.complemento.email", name = "Email", length = 80),
        @QueryFieldFinder(field = "ordemServico.veiculo.placa", name = "Placa", length = 80)
    })
    @DinamycReportMethods(name = "Ordem de Servico Inspecao")
    @ForeignKey(name = "FK_doc_nao_conf_os_insp_serv")
    public OrdemServicoInspecao getOrdemServico() {
        return ordemServico;
    }

    public void setOrdemServico(OrdemServicoInspecao ordemServico) {
        this.ordemServico = ordemServico;
    }

    /**
     * Both observation columns hold up to 500 characters.
     */
    @Column(name = "OBSERVACAO_RELATORIO", length = 500)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "observacaoRelatorio", name = "observacaoRelatorio")
    })
    @DinamycReportMethods(name = "Observacao Relatorio")
    public String getObservacaoRelatorio() {
        return observacaoRelatorio;
    }

    public void setObservacaoRelatorio(String observacaoRelatorio) {
        this.observacaoRelatorio = observacaoRelatorio;
    }

    @Column(name = "OBSERVACAO_CADASTRO", length = 500)
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "observacaoCadastro", name = "observacaoCadastro")
    })
    @DinamycReportMethods(name = "Observacao Cadastro")
    public String getObservacaoCadastro() {
        return observacaoCadastro;
    }

    public void setObservacaoCadastro(String observacaoCadastro) {
        this.observacaoCadastro = observacaoCadastro;
    }

    /**
     * prazoRetorno is a bare Long, and the mapping declares no unit for it.
     */
    @Column(name = "PRAZO_RETORNO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "prazoRetorno", name = "prazoRetorno")
    })
    @DinamycReportMethods(name = "Prazo Retorno")
    public Long getPrazoRetorno() {
        return prazoRetorno;
    }

    public void setPrazoRetorno(Long prazoRetorno) {
        this.prazoRetorno = prazoRetorno;
    }

    /**
     * mappedBy makes ItemDocumentoNaoConformidade.documentoNaoConformidade the owning side, so
     * each item must point back to this document or its foreign key is not written.
     * CascadeType.ALL saves and deletes items along with the document, and DELETE_ORPHAN deletes
     * any item removed from the list.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "documentoNaoConformidade")
    @Cascade({CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Documento Nao Conformidade")
    public List<ItemDocumentoNaoConformidade> getItemDocumentoNaoConformidade() {
        return itemDocumentoNaoConformidade;
    }

    /**
     * With delete-orphan cascading, replacing a loaded list through this setter, rather than
     * changing its contents, makes Hibernate raise an error that the orphan-tracked collection is
     * no longer referenced.
     */
    public void setItemDocumentoNaoConformidade(List<ItemDocumentoNaoConformidade> itemDocumentoNaoConformidade) {
        this.itemDocumentoNaoConformidade = itemDocumentoNaoConformidade;
    }

    /**
     * Stored as a Short column, and this class does not restrict which values it may take.
     */
    @Column(name = "CANCELADO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "cancelado", name = "cancelado")
    })
    @DinamycReportMethods(name = "cancelado")
    public Short getCancelado() {
        return cancelado;
    }

    public void setCancelado(Short cancelado) {
        this.cancelado = cancelado;
    }

    /**
     * Unlike the other references, the user has no finder entry, so it appears only in dynamic
     * reports.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_doc_nao_conf_usuario")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * The property is dataEmissao but the column is DATA, and only the date part is kept.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "dataEmissao", name = "Data de Emissao")
    })
    @DinamycReportMethods(name = "Data")
    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    /**
     * Shows the key once it is assigned, otherwise the default Object text of class name and hash.
     */
    @Override
    public String toString() {
        return getIdentificador() != null ? getIdentificador().toString() : super.toString();
    }

    /**
     * Compares by key only when both sides have one; if either key is null, it falls back to
     * Object.equals, meaning the same instance. Example: two new unsaved documents are unequal,
     * while two loaded copies with key 7 are equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof DocumentoNaoConformidade)) {
            return false;
        }
        DocumentoNaoConformidade castOther = (DocumentoNaoConformidade) other;
        if (getIdentificador() == null || castOther.getIdentificador() == null) {
            return super.equals(other);
        }

        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * The hash is built from identificador alone, so two objects that are equal by key always
     * share a hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Retorna o processo do relatorio.
     *
     * @return O processo do relatorio.
     */
    @Column(name = "PROCESSO_RELATORIO", length = 300)
    @DinamycReportMethods(name = "Processo Relatorio")
    public String getProcessoRelatorio() {
        // Up to 300 characters, and like revisaoRelatorio it has no finder entry, only a report
        // label.
        return processoRelatorio;
    }

    /**
     * Define o processo do relatorio.
     *
     * @param processoRelatorio O processo do relatorio.
     */
    public void setProcessoRelatorio(final String processoRelatorio) {
        this.processoRelatorio = processoRelatorio;
    }

    /**
     * Retorna a revisão do relatorio.
     *
     * @return A revisão do relatorio.
     */
    @Column(name = "REVISAO_RELATORIO", length = 300)
    @DinamycReportMethods(name = "Revisao Relatorio")
    public String getRevisaoRelatorio() {
        return revisaoRelatorio;
    }

    /**
     * Define a revisão do relatorio.
     *
     * @param revisaoRelatorio A revisão do relatorio.
     */
    public void setRevisaoRelatorio(final String revisaoRelatorio) {
        this.revisaoRelatorio = revisaoRelatorio;
    }

}
