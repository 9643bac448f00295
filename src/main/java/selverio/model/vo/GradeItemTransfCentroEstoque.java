/*
 * Maps gr_item_transf_centro_est: the quantity of one GradeCor and LoteFabricacao moved from an
 * origin to a destination CentroEstoque. Each row belongs to an Empresa and an owning
 * ItemTransfCentroEstoque and carries a transfer date. Property access applies, so the getters
 * hold the mapping, and the identifier is drawn from the GEN_gr_item_transf_centro_est sequence.
 * The item, grade and lot associations use the JPA default eager fetch for many-to-one, while
 * origin, destination and company are lazy. equals and hashCode key on the identifier.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import javax.persistence.FetchType;

@Entity
@Table(name = "gr_item_transf_centro_est")
@DinamycReportClass(name = "Item Transf. Centro de Estoque")
public class GradeItemTransfCentroEstoque implements Serializable {

    private Long identificador;
    private Double quantidade;
    private ItemTransfCentroEstoque itemTransfCentroEst;
    private GradeCor gradeCor;
    private LoteFabricacao loteFabricacao;
    private Date dataTransferencia;
	private CentroEstoque origem;
	private CentroEstoque destino;
	private Empresa empresa;

    /**
     * Defaults quantity to 0.0 for the non-null column and stamps the transfer date with the
     * current moment, of which only the date part is stored.
     */
    public GradeItemTransfCentroEstoque() {
        this.quantidade = 0.0;
        this.dataTransferencia = new Date();
    }

    /**
     * Does not call the no-argument constructor, so quantidade and dataTransferencia start null
     * here. quantidade must be set before insert because its column is non-null.
     */
    public GradeItemTransfCentroEstoque(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @Id
    @Column(name = "ID_gr_item_transf_centro_est", insertable = true, updatable = true, unique = true, nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_gr_item_transf_centro_est")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "quantidade", precision = 6, scale = 15, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    /**
     * No fetch type is given, so this many-to-one loads eagerly with the row, as do gradeCor and
     * loteFabricacao below. No cascade is declared, so the referenced item must already be
     * persistent when this row is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "id_item_transf_centro_est")
    @DinamycReportMethods(name = "Item Transf. Centro Estoque")
    @ForeignKey(name = "FK_GR_ITEM_TRANSF_CENTRO_EST_IC")
    public ItemTransfCentroEstoque getItemTransfCentroEst() {
        return itemTransfCentroEst;
    }

    public void setItemTransfCentroEst(ItemTransfCentroEstoque itemTransfCentroEst) {
        this.itemTransfCentroEst = itemTransfCentroEst;
    }

    @ManyToOne
    @JoinColumn(name = "id_grade_cor")
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_GR_ITEM_TRANSF_CENTRO_EST_GC")
    public GradeCor getGradeCor() {
        return gradeCor;
    }

    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GradeItemTransfCentroEstoque)) {
            return false;
        }
        GradeItemTransfCentroEstoque castOther = (GradeItemTransfCentroEstoque) other;
        // Both identifiers must be set for value equality. If either is null, equality falls back
        // to reference identity, so an unsaved instance equals only itself.
        if ((castOther.getIdentificador() != null) && (this.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, so a new instance's hash changes once its id is assigned on
        // insert.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

	@ManyToOne
    @JoinColumn(name = "id_lote_fabricacao")
    @DinamycReportMethods(name = "Lote fabricacao")
    @ForeignKey(name = "FK_1496068047770")
	public LoteFabricacao getLoteFabricacao() {
		return loteFabricacao;
	}


	public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
		this.loteFabricacao = loteFabricacao;
	}
	
	/**
	 * TemporalType.DATE drops the time of day on storage, so two transfers made on the same day
	 * store the same value.
	 */
	@Column(name = "data_transferencia")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Transferencia")
	public Date getDataTransferencia() {
		return dataTransferencia;
	}


	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}

	/**
	 * Lazy, unlike the grade and lot mappings: origin, destination and company may come back as
	 * proxies that need an open session before their state is read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroEstoque.class)
	@JoinColumn(name = "ID_ORIGEM")
	@ForeignKey(name = "FK_GR_ITEM_TRANSF_CENTRO_EST_OR")
	@DinamycReportMethods(name = "Origem")
	public CentroEstoque getOrigem() {
		return origem;
	}

	public void setOrigem(CentroEstoque origem) {
		this.origem = origem;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CentroEstoque.class)
	@JoinColumn(name = "ID_DESTINO")
	@ForeignKey(name = "FK_GR_ITEM_TRANSF_CENTRO_EST_DE")
	@DinamycReportMethods(name = "Destino")
	public CentroEstoque getDestino() {
		return destino;
	}

	public void setDestino(CentroEstoque destino) {
		this.destino = destino;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_GR_ITEM_TRANSF_CENTRO_EST_EM")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

}
