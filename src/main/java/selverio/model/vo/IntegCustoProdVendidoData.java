/*
 * Persists one dated entry of an IntegracaoCustoProdVendido. Each entry holds lists of
 * IntegCustoProdVendidoItem rows and IntegracaoCustoProdVendidoLancCtbGerencial rows, and a
 * reference to a LoteContabil. Both lists are the inverse side of their association: the foreign
 * key is written from a back-reference on each child, so a child is linked only when its own
 * reference points here. Hibernate cascades every operation, including orphan deletion, to both
 * lists, and every operation to the LoteContabil. Equality follows the identifier, falling back to
 * object identity while it is unset.
 */
package selverio.model.vo;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "integ_custo_prod_vend_data")
@DinamycReportClass(name = "Integracao Custo Produto vendido Data")
public class IntegCustoProdVendidoData implements Serializable {

    private Long identificador;
    /**
     * Stored as a DATE column, so any time-of-day part is dropped on save.
     */
    private Date dataIntegracao;
    /**
     * Owning side of the link to the parent through id_integracao_custo_prod_vend; nothing
     * cascades to the parent, so the parent must be saved on its own.
     */
    private IntegracaoCustoProdVendido integracaoCustoProdVendido;
    /**
     * Starts empty so callers can add items without a null check; a loaded entity receives the
     * provider's collection through the setter.
     */
    private List<IntegCustoProdVendidoItem> integCustoProdVendItem = new ArrayList<IntegCustoProdVendidoItem>();
    /**
     * The many-to-one carries cascade ALL, so saving this entry also saves its LoteContabil, and
     * removing the entry cascades the removal to it too.
     */
    private LoteContabil loteContabil;
    private List<IntegracaoCustoProdVendidoLancCtbGerencial> lancamentosCtbGerenciais = new ArrayList<IntegracaoCustoProdVendidoLancCtbGerencial>();

    @Id
    @Column(name = "ID_INTEG_CUSTO_PROD_VEND_DATA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_integ_custo_prod_vend_data")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_integracao")
    @DinamycReportMethods(name = "Data Integracao")
    public Date getDataIntegracao() {
        return dataIntegracao;
    }

    public void setDataIntegracao(Date data) {
        this.dataIntegracao = data;
    }

    @ManyToOne
    @JoinColumn(name = "id_integracao_custo_prod_vend")
    @DinamycReportMethods(name = "Integracao Custo Produto Vendido")
    @ForeignKey(name = "FK_INTEG_CUS_PROD_VEND_DATA_PR")
    public IntegracaoCustoProdVendido getIntegracaoCustoProdVendido() {
        return integracaoCustoProdVendido;
    }

    public void setIntegracaoCustoProdVendido(IntegracaoCustoProdVendido integracaoCustoProdVendido) {
        this.integracaoCustoProdVendido = integracaoCustoProdVendido;
    }

    /**
     * mappedBy names IntegCustoProdVendidoItem.integCustoProdVendData: adding an item to this list
     * without calling setIntegCustoProdVendData(this) leaves its foreign key empty. DELETE_ORPHAN
     * deletes items dropped from the list on flush.
     */
    @OneToMany(cascade = { CascadeType.ALL }, mappedBy = "integCustoProdVendData")
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Integracao Custo Produto vendido Data")
    public List<IntegCustoProdVendidoItem> getIntegCustoProdVendItem() {
        return integCustoProdVendItem;
    }

    /**
     * With orphan deletion, Hibernate expects a managed entity to keep the same collection object;
     * clear and refill the existing list instead of passing in a new one.
     */
    public void setIntegCustoProdVendItem(List<IntegCustoProdVendidoItem> integCustoProdVendItem) {
        this.integCustoProdVendItem = integCustoProdVendItem;
    }

    /**
     * FK_INTEG_CUS_PROD_VEND_DATA_LT names the constraint on id_lote_contabil for schema
     * generation.
     */
    @ManyToOne(cascade = { CascadeType.ALL })
    @Cascade({ org.hibernate.annotations.CascadeType.ALL })
    @JoinColumn(name = "id_lote_contabil")
    @DinamycReportMethods(name = "Lotes Contábeis")
    @ForeignKey(name = "FK_INTEG_CUS_PROD_VEND_DATA_LT")
    public LoteContabil getLoteContabil() {
        return loteContabil;
    }

    public void setLoteContabil(LoteContabil loteContabil) {
        this.loteContabil = loteContabil;
    }

    @Override
    public String toString() {
        // Returns only the integration date as formatted by DateUtil; parent, lists and batch are
        // left out.
        return DateUtil.dateToStr(dataIntegracao);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntegCustoProdVendidoData)) {
            return false;
        }
        IntegCustoProdVendidoData castOther = (IntegCustoProdVendidoData) other;
        // With either identifier null, Object identity decides, so two unsaved entries for the
        // same date are unequal.
        if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
            return super.equals(other);
        }
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();

    }

    @Override
    public int hashCode() {
        // The hash is built from the identifier only; all unsaved entries share one value.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Loaded lazily on first access, which needs an open session; the foreign key is written from
     * each child's integCustoProdVendidoData reference. Orphans are deleted as with the item list.
     */
    @OneToMany(mappedBy = "integCustoProdVendidoData", fetch = FetchType.LAZY)
    @Cascade({ org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Integracao Custo Produto vendido Lancamento Gerencial")
    public List<IntegracaoCustoProdVendidoLancCtbGerencial> getLancamentosCtbGerenciais() {
        return lancamentosCtbGerenciais;
    }

    public void setLancamentosCtbGerenciais(List<IntegracaoCustoProdVendidoLancCtbGerencial> lancamentosCtbGerenciais) {
        this.lancamentosCtbGerenciais = lancamentosCtbGerenciais;
    }

}
