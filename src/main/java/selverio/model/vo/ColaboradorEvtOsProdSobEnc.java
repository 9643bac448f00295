/*
 * Maps colab_evt_os_prod_sob_enc, a link row tying one Colaborador to one EventoOsProdSobEnc, with
 * an identificador drawn from its own sequence. Equals and hashCode are not overridden, so two
 * instances are equal only when they are the same object, even if they hold the same id.
 */
package selverio.model.vo;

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
@Table(name = "colab_evt_os_prod_sob_enc")
@DinamycReportClass(name = "Colab. Evt. OS Prod. Sob. Enc.")
public class ColaboradorEvtOsProdSobEnc implements Serializable {

	private Long identificador;
	private EventoOsProdSobEnc eventoOsProdSobEnc;
	private Colaborador colaborador;
	
	/**
	 * The column is declared not null and unique, and its value comes from the
	 * GEN_colab_evt_os_prod_sob_enc sequence when the entity is persisted.
	 */
	@Id
	@Column(name = "ID_colab_evt_os_prod_sob_enc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_colab_evt_os_prod_sob_enc")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador(){
		return this.identificador;
	}
			
	public void setIdentificador(Long identificador){
		this.identificador =  identificador;
	}
			
	
	/**
	 * Both associations in this class use the ManyToOne default of eager fetching, so reading a
	 * link loads its Colaborador and its EventoOsProdSobEnc. Both join columns accept null.
	 */
	@ManyToOne
    @JoinColumn(name="id_colaborador")
    @DinamycReportMethods(name="Colaborador")
    @ForeignKey(name = "FK_colab_evt_os_pr_s_colab")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

	@ManyToOne
    @JoinColumn(name="id_evt_os_prod_sob_enc")
    @DinamycReportMethods(name="Evento OS Prod. Sob. Enc.")
    @ForeignKey(name = "FK_colab_evt_os_pr_s_evt_enc")
    public EventoOsProdSobEnc getEventoOsProdSobEnc() {
        return eventoOsProdSobEnc;
    }

    public void setEventoOsProdSobEnc(EventoOsProdSobEnc eventoOsProducao) {
        this.eventoOsProdSobEnc = eventoOsProducao;
    }
			

			
}
