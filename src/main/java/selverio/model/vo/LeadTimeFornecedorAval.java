/*
 * Maps lead_time_fornecedor_aval, one scored entry of a LeadTimeFornecedor's evaluation: a value
 * recorded against an ItemModeloFichaTecnica. The parent lists these rows in avaliacoesFornecedor
 * and cascades saves and orphan deletes to them. The join column lives in this class's
 * leadTimeFornecedor property, so it must be set for a row to be linked. equals is not overridden
 * here, so instances compare by identity.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "lead_time_fornecedor_aval")
@QueryClassFinder(name = "Lead Time Fornecedor Avaliacao")
@DinamycReportClass(name = "Lead Time Fornecedor Avaliacao")
public class LeadTimeFornecedorAval implements Serializable {

    /**
     * Null until the provider assigns a value from GEN_lead_time_fornecedor_aval on persist.
     */
    private Long identificador;
    private ItemModeloFichaTecnica itemModeloFichaTecnica;
    /**
     * The column is mapped as not nullable, so the 0 default lets a new entry be written without a
     * score, while null is rejected on write.
     */
    private Double valor = 0d;
    private LeadTimeFornecedor leadTimeFornecedor;

    @Id
    @Column(name = "ID_lead_time_fornecedor_aval", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_lead_time_fornecedor_aval")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne
    @JoinColumn(name = "id_item_modelo_ficha_tec")
    @DinamycReportMethods(name = "Item modelo Ficha Tecnica")
    @ForeignKey(name = "FK_LEAD_TIME_FORN_AVAL_ITEM_FIC")
    public ItemModeloFichaTecnica getItemModeloFichaTecnica() {
	return itemModeloFichaTecnica;
    }

    public void setItemModeloFichaTecnica(ItemModeloFichaTecnica itemModeloFichaTecnica) {
	this.itemModeloFichaTecnica = itemModeloFichaTecnica;
    }

    @Column(name = "valor", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor")
    public Double getValor() {
	return valor;
    }

    public void setValor(Double valor) {
	this.valor = valor;
    }

    /**
     * This is the owning side of the parent's avaliacoesFornecedor list: adding an entry there
     * without setting this property stores no link.
     */
    @ManyToOne
    @JoinColumn(name = "id_lead_time_fornecedor")
    @DinamycReportMethods(name = "Lead Time Fornecedor")
    @ForeignKey(name = "FK_LEAD_TIME_FORN_AVAL_LEAD")
    public LeadTimeFornecedor getLeadTimeFornecedor() {
	return leadTimeFornecedor;
    }

    public void setLeadTimeFornecedor(LeadTimeFornecedor leadTimeFornecedor) {
	this.leadTimeFornecedor = leadTimeFornecedor;
    }
}
