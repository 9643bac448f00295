/*
 * Maps one row of MEDIA_FERIAS_AVISO_COLABORADOR as a JPA entity that links a reference and a
 * value to one Evento and one Recisao, with a valorOriginal kept next to valor and two Short
 * codes. The @Id mapping sits on a getter, so the provider uses property access: it reads and
 * writes state through these getters and setters, and the annotations on the getters are the
 * mapping. Both associations load lazily, and equals and hashCode depend only on the generated
 * key.
 */
package selverio.model.vo;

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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MEDIA_FERIAS_AVISO_COLABORADOR")
public class MediaFeriasAvisoColaborador implements Serializable {

    /**
     * Stays null on a new instance until the provider assigns it from the GEN_FERIAS_AVISO
     * sequence at persist time.
     */
    private Long identificador;
    private Evento evento;
    private Recisao recisao;
    /**
     * Numeric fields start at zero rather than null, so an instance saved without calling their
     * setters still writes 0 into the non-nullable VALOR and VALOR_ORIGINAL columns; passing null
     * to a setter replaces that zero.
     */
    private Double referencia = new Double(0);
    private Double valor = new Double(0);
    private Short informarValor = new Short("0");
    private Short tipoEvento = new Short("0");
    private Double valorOriginal = new Double(0);
    
    @Id
    @Column(name = "ID_MEDIA_FERIAS_AVISO_COL", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_FERIAS_AVISO")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
        
    /**
     * Lazy association: on a loaded instance this may return a Hibernate proxy whose fields load
     * on first access, which needs the session still open.
     */
    @DinamycReportMethods(name = "Evento")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Evento.class)
    @JoinColumn(name = "id_evento")
    @ForeignKey(name = "FK_MEDIA_FERIAS_AVISO_COL_EVT")
    public Evento getEvento() {
        return evento;
    }

    public void setEvento(Evento evento) {
        this.evento = evento;
    }
    
    @DinamycReportMethods(name = "Recisao")
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Recisao.class)
    @JoinColumn(name = "id_recisao")
    @ForeignKey(name = "FK_MEDIA_FERIAS_AVISO_RECISAO")
    public Recisao getRecisao() {
        return recisao;
    }

    public void setRecisao(Recisao recisao) {
        this.recisao = recisao;
    }
    
    @DinamycReportMethods(name = "Referencia")
    @Column(name = "REFERENCIA", scale = 15, precision = 2)
    public Double getReferencia() {
        return referencia;
    }

    public void setReferencia(Double referencia) {
        this.referencia = referencia;
    }
    
    @DinamycReportMethods(name = "Valor")
    @Column(name = "VALOR", scale = 15, precision = 2, nullable = false)
    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }
    
    @DinamycReportMethods(name = "Informar Valor")
    @Column(name = "INFORMAR_VALOR")    
    public Short getInformarValor() {
        return informarValor;
    }

    public void setInformarValor(Short informarValor) {
        this.informarValor = informarValor;
    }
  
    @DinamycReportMethods(name = "Tipo Evento")
    @Column(name = "tipo_evento")
    public Short getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(Short tipoEvento) {
        this.tipoEvento = tipoEvento;
    }

    /**
     * Compares only identificador through EqualsBuilder and ignores every other field, so two
     * unsaved instances with null identifiers count as equal, while two rows with identical data
     * but different keys do not.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MediaFeriasAvisoColaborador))
            return false;
        MediaFeriasAvisoColaborador castOther = (MediaFeriasAvisoColaborador) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * Hashes only identificador, which keeps it consistent with equals; the hash changes when
     * persist assigns the key, so an instance put in a HashSet before saving may not be found
     * there afterwards.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

  

	@DinamycReportMethods(name = "Tipo Evento")
	@Column(name = "VALOR_ORIGINAL", scale = 15, precision = 2, nullable = false)
	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}
}
