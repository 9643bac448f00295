/*
 * Persists, as a Hibernate entity on RESUMO_COMP_PTO_COLAB, one quantity for a Colaborador under a
 * TipoCalculoEvento, tied to a ColaboradorApuracaoPontoFolha and optionally to one
 * ItemIntegracaoPontoFolha. Mapping annotations sit on the getters, so Hibernate reads and writes
 * state through these accessors rather than the fields. Equality rests only on the generated
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "RESUMO_COMP_PTO_COLAB")
@QueryClassFinder(name = "Resumo Competencia Ponto Colaborador")
@DinamycReportClass(name = "Resumo Competencia Ponto Colaborador")
public class ResumoCompetenciaPontoColaborador  implements Serializable{

    /**
     * Null until the row is persisted; then filled from the GEN_RESUMO_COMP_PTO_COLAB sequence
     * declared on the getter.
     */
    private Long identificador;
    private ColaboradorApuracaoPontoFolha colaboradorApuracaoPonto;
    /**
     * Starts at zero so a new object already meets the non-null quantidade column; passing null to
     * the setter removes that guarantee.
     */
    private Double quantidade = 0D;
    private TipoCalculoEvento tipoCalculoEvento;
    private Colaborador colaborador;
    private selverio.model.vo.ItemIntegracaoPontoFolha itemPonto;

    @Id
    @Column(name = "ID_RESUMO_COMP_PTO_COLAB", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_RESUMO_COMP_PTO_COLAB")
    @QueryFieldsFinder(
    		fields = {
    				@QueryFieldFinder(field = "identificador", name = "Identificador")
    				}
    		)
	@DinamycReportMethods(name = "Identificador")
    public Long getIdentificador(){
        return identificador;
    }
    public void setIdentificador(Long identificador){
        this.identificador = identificador;
    }

    /**
     * Lazy link: the getter may hand back a proxy that loads the row behind
     * id_colaborador_pto_folha only on first use, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ColaboradorApuracaoPontoFolha.class)
    @JoinColumn(name = "id_colaborador_pto_folha")
    @DinamycReportMethods(name = "Colaborador Pto Folha")
	@ForeignKey(name="FK_resumo_comp_pto_col_col")
    public ColaboradorApuracaoPontoFolha getColaboradorApuracaoPonto(){
        return colaboradorApuracaoPonto;
    }
    public void setColaboradorApuracaoPonto(ColaboradorApuracaoPontoFolha colaboradorApuracaoPonto){
        this.colaboradorApuracaoPonto = colaboradorApuracaoPonto;
    }

    @Column(name = "quantidade", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade(){
        return quantidade;
    }
    public void setQuantidade(Double quantidade){
        this.quantidade = quantidade;
    }

    @JoinColumn(name = "id_tp_calculo_evento")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
    @DinamycReportMethods(name = "Tipo Calculo Evento")
	@ForeignKey(name="FK_resumo_comp_pto_col_tip_cal")
    public TipoCalculoEvento getTipoCalculoEvento(){
        return tipoCalculoEvento;
    }
    public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento){
        this.tipoCalculoEvento = tipoCalculoEvento;
    }

    /**
     * Lazy like the other many-to-one links; null leaves id_colaborador empty.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @ForeignKey(name="FK_resumo_comp_pto_col_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}
	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

    @Override
    public boolean equals(final Object other){
        if(!(other instanceof ResumoCompetenciaPontoColaborador)){
            return false;
        }
        ResumoCompetenciaPontoColaborador castOther = (ResumoCompetenciaPontoColaborador) other;
        // Compares identifiers only, so two objects with the same id are equal whatever their
        // other fields hold, and two never-saved objects, both with null ids, also compare equal.
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes the identifier alone to match equals; the hash of a new object therefore changes once
     * it gets its id on save.
     */
    @Override
    public int hashCode(){
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

	/**
	 * Inverse side of a one-to-one: ItemIntegracaoPontoFolha holds the foreign key in its
	 * resumoCompetencia property, so the link is stored only when that side points back here.
	 * Saving, merging, persisting or refreshing this summary carries over to the attached item;
	 * deletion is not in the cascade list.
	 */
	@OneToOne(mappedBy = "resumoCompetencia", fetch = FetchType.LAZY)
	@Cascade ( { CascadeType.SAVE_UPDATE, CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH,
			CascadeType.SAVE_UPDATE })
	@DinamycReportMethods(name="Item Integração Ponto")
	public ItemIntegracaoPontoFolha getItemPonto() {
		return itemPonto;
	}
	public void setItemPonto(ItemIntegracaoPontoFolha itemPonto) {
		this.itemPonto = itemPonto;
	}

}
