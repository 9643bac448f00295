/*
 * Persists one mapping row that ties an item codigo and descricao to a Cliente, a
 * NaturezaOperacao, a ModeloFiscal and a Produto, stored in table DEPARA_ITEM_NT_PROPRIA. All JPA
 * mappings sit on the getters, so Hibernate reads and writes state through the getter and setter
 * pairs rather than the fields. The four associations load lazily. Row identity is the generated
 * identificador, which both equals and hashCode depend on.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEPARA_ITEM_NT_PROPRIA")
@QueryClassFinder(name = "Depara Item Nota Propria")
@DinamycReportClass(name = "Depara Item Nota Propria")
public class DeParaItensNotaPropria implements Serializable {

    private Long identificador;
    private Cliente cliente;
    private NaturezaOperacao naturezaOperacao;
    private ModeloFiscal modeloFiscal;
    private Produto produto;
    private String codigo;
    private String descricao;

    /**
     * The value comes from the database sequence GEN_DEPARA_ITEM_NT_PROPRIA through the generator
     * named sequence. It stays null until the row is persisted, and equals and hashCode below rely
     * on that.
     */
    @Id
    @Column(name = "ID_DEPARA_ITEM_NT_PROPRIA", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPARA_ITEM_NT_PROPRIA")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * This association is lazy, so a loaded row may hold a Hibernate proxy here. Reading that
     * proxy's data outside an open session fails with a lazy initialization error. The natureza,
     * modelo fiscal and produto getters below behave the same way.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Cliente.class)
    @JoinColumn(name = "id_cliente")
    @DinamycReportMethods(name = "Cliente")
    @ForeignKey(name = "FK_de_para_it_nfp_cliente")
    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = NaturezaOperacao.class)
    @JoinColumn(name = "id_natureza_operacao")
    @DinamycReportMethods(name = "Natureza Operação")
    @ForeignKey(name = "FK_de_para_it_nfp_nat_op")
    public NaturezaOperacao getNaturezaOperacao() {
        return naturezaOperacao;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ModeloFiscal.class)
    @JoinColumn(name = "id_modelo_fiscal")
    @DinamycReportMethods(name = "Modelo Fiscal")
    @ForeignKey(name = "FK_de_para_it_nfp_m_fiscal")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Produto.class)
    @JoinColumn(name = "id_produto")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_de_para_it_nfp_produto")
    public Produto getProduto() {
        return produto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    /**
     * Equality rests only on the identificador. A row without an id equals only itself, so
     * unsaved rows stay distinct in a hash set.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check also accepts Hibernate proxy subclasses of this entity. The id is
        // read through the getter, so a proxy answers with its own id.
        if (!(other instanceof DeParaItensNotaPropria)) {
            return false;
        }
        DeParaItensNotaPropria castOther = (DeParaItensNotaPropria) other;
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return false;
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only the id, matching equals. An unsaved row hashes null to a fixed value, and the
     * hash changes once the sequence assigns an id. A row kept in a hash-based collection across
     * its first save therefore stays filed under its old hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * The codigo column is capped at 20 characters and descricao at 100. Nothing here trims longer
     * values; they reach the database as given.
     */
    @Column(name = "codigo", length = 20)
    @DinamycReportMethods(name = "Codigo")
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    @Column(name = "descricao", length = 100)
    @DinamycReportMethods(name = "Descrição")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
