/*
 * Maps EVENTO_COLABORADOR, a Hibernate entity that attaches a TipoCalculoEvento to a Colaborador
 * together with a value, a reference amount, an optional date range or month, and several flags
 * stored as Short codes. Field initializers and the constructor supply defaults so that the NOT
 * NULL columns are filled on a new instance. getValor normalizes the stored value each time it is
 * read, including when Hibernate reads the property to write the row. Equality falls back to
 * object identity until both sides have a generated identificador.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "EVENTO_COLABORADOR")
@DinamycReportClass(name ="Evento Colaborador")
public class EventoColaborador implements Serializable{

    /**
     * Generated from sequence GEN_evento_colaborador; stays null until the entity is persisted.
     */
    private Long identificador;
    private Colaborador colaborador;
    /**
     * Loaded eagerly, unlike colaborador and eventoConsignado, so it stays readable after the
     * session has closed.
     */
    private TipoCalculoEvento tipoCalculoEvento;
    /**
     * Defaults to 2 by initializer; the remaining Short and Double defaults are set in the
     * constructor instead.
     */
    private Short tipoOcorrencia = 2;
    /**
     * Both dates are mapped as TemporalType.DATE, so any time of day is dropped when saved.
     */
    private Date dataInicial;
    private Date dataFinal;
    private Short mes;
    private Double valor;
    private	CadastroEventoConsignado eventoConsignado;
    private Short eventoFixo = 0;
    private Short ativo;
    private Short informarReferencia;
    private Double referencia;
  

    /**
     * Sets valor and referencia to 0 because their columns are NOT NULL, marks the event active
     * with ativo 1, and starts mes and informarReferencia at 0.
     */
    public EventoColaborador() {
      valor = 0d;
      ativo = 1;
      informarReferencia = 0;
      referencia = 0d;
      mes = 0;
    }

    @Id
    @Column(name = "ID_evento_colaborador", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_evento_colaborador")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @ManyToOne(targetEntity = Colaborador.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    @DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "FK_EVENTO_COLABORADOR_COL")
    public Colaborador getColaborador() {
        return this.colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }

    @ManyToOne(targetEntity = TipoCalculoEvento.class, fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
    @DinamycReportMethods(name = "Tipo Cálculo Evento")
	@ForeignKey(name = "FK_EVENTO_COLABORADOR_TI")
    public TipoCalculoEvento getTipoCalculoEvento() {
        return this.tipoCalculoEvento;
    }

    public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
        this.tipoCalculoEvento = tipoCalculoEvento;
    }

    @Column(name = "tipo_ocorrencia")
    @DinamycReportMethods(name = "Tipo Ocorrência")
    public Short getTipoOcorrencia() {
        return tipoOcorrencia;
    }

    public void setTipoOcorrencia(Short tipoOcorrencia) {
        this.tipoOcorrencia = tipoOcorrencia;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_INICIAL")
    @DinamycReportMethods(name="Data Inicial")
    public Date getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Date dataInicial) {
        this.dataInicial = dataInicial;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_FINAL")
    @DinamycReportMethods(name="Data Final")
    public Date getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Date dataFinal) {
        this.dataFinal = dataFinal;

    }

    @Column(name = "mes")
    @DinamycReportMethods(name = "Mês")
    public Short getMes() {
        return mes;
    }

    public void setMes(Short mes) {
        this.mes = mes;
    }
    
    @Override
    public String toString() {
        // Always returns an empty string, so anything that displays this entity through toString
        // shows blank text.
        return "";
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EventoColaborador)) {
            return false;
        }

	// When either identificador is null this falls back to Object.equals, so an unsaved instance
	// equals only itself; once both ids exist, instances with the same id are equal.
	if ((this.getIdentificador() == null) || (((EventoColaborador) other).getIdentificador() == null)) {

		return super.equals(other);

	} else {

		EventoColaborador castOther = (EventoColaborador) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
    }

    @Override
    public int hashCode() {
        // Built from identificador alone: a null id gives 629 with seeds 17 and 37 and id 3 gives
        // 632, so the value shifts when persisting assigns the id.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

 @Column(name="VALOR", scale=15, precision=4, nullable=false)
 public Double getValor() {
   // Replaces null, zero and negative amounts with 0.0 and writes the result back into the field:
   // -12.5 becomes 0.0, null becomes 0.0 and 40.0 stays 40.0. Because Hibernate reads the property
   // through this getter, a negative amount passed to setValor is saved as 0 and VALOR never
   // receives null.
   this.valor = ((valor != null) && !(valor <= 0D)) ? valor : 0D;
   return valor;
 }

 public void setValor(Double valor) {
   this.valor = valor;
 }

 @ManyToOne(fetch=FetchType.LAZY, targetEntity=CadastroEventoConsignado.class)
 @JoinColumn(name="id_cadastro_evento_consignado")
 @ForeignKey(name = "FK_EVENTO_COLABORADOR_CONSIGNAD")
 public CadastroEventoConsignado getEventoConsignado() {
   // Optional lazy link to a CadastroEventoConsignado; the join column accepts null and no report
   // label is attached.
   return this.eventoConsignado;
 }

 public void setEventoConsignado(CadastroEventoConsignado eventoConsignado) {
   this.eventoConsignado = eventoConsignado;
 }

 @Column(name = "evento_fixo")
 @DinamycReportMethods(name = "Evento Fixo")
 public Short getEventoFixo()
 {
   return this.eventoFixo;
 }

 public void setEventoFixo(Short eventoFixo)
 {
   this.eventoFixo = eventoFixo;
 }

 @Column(name = "ativo")
 @DinamycReportMethods(name = "Ativo")
 public Short getAtivo()
 {
   return this.ativo;
 }

 public void setAtivo(Short ativo)
 {
   this.ativo = ativo;
 }

 @Column(name = "informar_referencia")
 @DinamycReportMethods(name = "Informar Referencia")
 public Short getInformarReferencia()
 {
   return this.informarReferencia;
 }

 public void setInformarReferencia(Short informarReferencia)
 {
   this.informarReferencia = informarReferencia;
 }

 @Column(name = "referencia", scale = 15, precision = 2, nullable = false)
 @DinamycReportMethods(name = "Referencia")
 public Double getReferencia()
 {
   // The column is NOT NULL and the constructor defaults it to 0; unlike getValor, this getter
   // does not replace null, so setting null here makes the save fail.
   return this.referencia;
 }

 public void setReferencia(Double referencia)
 {
   this.referencia = referencia;
 }
}
