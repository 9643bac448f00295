/*
 * JPA entity for table DEPARA_ITEM_FORNECEDOR_CTE. Each row ties a Fornecedor to a ModeloFiscal
 * and a UnidadeFederativa. Saving the row also saves or updates its Fornecedor, while the other
 * two links must already exist. equals and hashCode are not overridden, so instances compare by
 * identity.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DEPARA_ITEM_FORNECEDOR_CTE")
@QueryClassFinder(name = "De/Para item fornecedor CTE")
@DinamycReportClass(name = "De/Para item fornecedor CTE")
public class DeParaItemFornecedorCte implements Serializable {

    /**
     * Generated from sequence GEN_DEPARA_ITEM_FORNECEDOR_CTE on persist.
     */
    private Long identificador;
    private Fornecedor fornecedor;
    private ModeloFiscal modeloFiscal;
    private UnidadeFederativa unidadeFederativa;

    @Id
    @Column(name = "ID_DEPARA_ITEM_FORNECEDOR_CTE", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_DEPARA_ITEM_FORNECEDOR_CTE")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    /**
     * Hibernate cascades MERGE, PERSIST and SAVE_UPDATE to the supplier, so saving this row also
     * inserts a new Fornecedor or writes changes made to an attached one. Deletes are not
     * cascaded.
     */
    @ManyToOne(targetEntity = Fornecedor.class, fetch = FetchType.EAGER)
    @Cascade(value = {CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
    @JoinColumn(name = "ID_FORNECEDOR")
    @DinamycReportMethods(name = "Fornecedor")
    @ForeignKey(name = "FK_de_para_it_for_cte_forn")
    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    /**
     * No cascade, so the ModeloFiscal must already be persistent when this row is saved; it loads
     * eagerly.
     */
    @ManyToOne(targetEntity = ModeloFiscal.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    @DinamycReportMethods(name = "Modelo Fiscal")
    @ForeignKey(name = "FK_de_para_it_for_cte_mod_fisc")
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    /**
     * JPA defaults a many-to-one to eager fetch and an optional join, so id_unidade_federativa may
     * be null.
     */
    @ManyToOne
    @JoinColumn(name = "id_unidade_federativa")
    @DinamycReportMethods(name = "Unidade Federativa")
    @ForeignKey(name = "FK_de_para_it_for_cte_uf")
    public UnidadeFederativa getUnidadeFederativa() {
        return unidadeFederativa;
    }

    public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
        this.unidadeFederativa = unidadeFederativa;
    }
}
