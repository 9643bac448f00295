/*
 * JPA entity for table DEPARA_ITEM_EST_FORNECEDOR. Each row links a supplier item code to a
 * Produto, together with its Fornecedor, NaturezaOperacao, ModeloFiscal and a counter. All four
 * associations load eagerly with the row. Two properties, descricao and element, are transient and
 * live only in memory. equals and hashCode are not overridden, so instances compare by identity.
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;
import org.jdom2.Element;

@Entity
@Table(name = "DEPARA_ITEM_EST_FORNECEDOR")
@QueryClassFinder(name = "Depara Item Est Fornecedor")
@DinamycReportClass(name = "Depara Item Est Fornecedor")
public class DeParaItemEstFornecedor implements Serializable {

    private Long identificador;
    private Produto produto;
    private String codigo;
    private String descricao;
    private Fornecedor fornecedor;
    private NaturezaOperacao naturezaOperacao;
    private ModeloFiscal modeloFiscal;
    /**
     * Counter starts at 0 for new instances; a loaded row replaces it, and the column itself
     * allows null.
     */
    private Integer contador = 0;
    private Element element;


    /**
     * Generated from sequence GEN_DEPARA_ITEM_EST_FORNECEDOR on persist; null until then.
     */
    @Id
    @Column(name = "ID_DEPARA_ITEM_EST_FORN", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPARA_ITEM_EST_FORNECEDOR")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * EAGER, so every load of this row also loads the Produto, with no open session needed to read
     * it later.
     */
    @ManyToOne(targetEntity = Produto.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_PRODUTO")
    @DinamycReportMethods(name = "Produto")
    @ForeignKey(name = "FK_de_para_it_est_forn_prod")
    public Produto getProduto() {
        return produto;
    }

    /**
     * Supplier-side item code, at most 60 characters; nothing here enforces uniqueness per
     * supplier.
     */
    @Column(name = "CODIGO", length = 60)
    @DinamycReportMethods(name = "Código")
    public String getCodigo() {
        return codigo;
    }

    /**
     * Eagerly loaded supplier through ID_FORNECEDOR; the column may be null.
     */
    @ManyToOne(targetEntity = Fornecedor.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_FORNECEDOR")
    @DinamycReportMethods(name = "Fornecedor")
    @ForeignKey(name = "FK_de_para_it_est_forn_fornec")
    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    @ManyToOne(targetEntity = NaturezaOperacao.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    @DinamycReportMethods(name = "Natureza da Operação")
    @ForeignKey(name = "FK_de_para_it_est_forn_nat_oper")
    public NaturezaOperacao getNaturezaOperacao() {
        return naturezaOperacao;
    }

    @ManyToOne(targetEntity = ModeloFiscal.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    @DinamycReportMethods(name = "Modelo Fiscal")
    @ForeignKey(name = "FK_de_para_it_est_forn_mod_fis")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    @Column(name = "CONTADOR")
    @DinamycReportMethods(name = "Contador")
    public Integer getContador() {
        return contador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
        this.naturezaOperacao = naturezaOperacao;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    public void setContador(Integer contador) {
        this.contador = contador;
    }

    @Transient
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Also excluded from mapping, since an XML element cannot be stored as a column value.
     */
    @Transient
    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
