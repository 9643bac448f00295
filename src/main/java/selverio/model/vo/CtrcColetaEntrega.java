/*
 * Maps one row of table Ctrc_coleta_entrega to a JPA entity that holds the pickup-side values
 * (cnpjColeta, inscEstColeta, codMunColeta), the delivery-side values (cnpjEntrega,
 * inscEstEntrega, codMunEntrega) and a transport type code. The persistence annotations sit on the
 * getters, so Hibernate uses property access: it reads and writes state through the getter/setter
 * pairs rather than through the fields. Each row is linked to one CtrcCargaTransportada by a
 * required foreign key, which must be set before the entity is saved.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * changing members changes the identifier that serialized instances carry.
 */
@Entity
@Table(name = "Ctrc_coleta_entrega")
@DinamycReportClass(name="Coleta/Entrega CTRC")
public class CtrcColetaEntrega implements Serializable {
    
    private Long identificador;
    /**
     * Defaults to 0, so a new instance writes 0 rather than NULL when the type is never set. A
     * value loaded from the database replaces it through the setter.
     */
    private Short tipoTransporte= 0;
    private String cnpjColeta;
    private String inscEstColeta;
    private String codMunColeta;
    private String cnpjEntrega;
    private String inscEstEntrega;
    private String codMunEntrega;
    private CtrcCargaTransportada ctrcCargaTransportada;

    /**
     * The identifier comes from sequence GEN_CTRC_Colega_entrega through the generator named
     * "sequence". It stays null on a new instance until the entity is persisted.
     */
    @Id
    @Column(name = "ID_CTRC_Coleta_entrega")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CTRC_Colega_entrega")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "tipo_transporte")
    @DinamycReportMethods(name = "Tipo de Transporte")
    public Short getTipoTransporte() {
        return tipoTransporte;
    }

    public void setTipoTransporte(Short tipoTransporte) {
        this.tipoTransporte = tipoTransporte;
    }

    /**
     * This column is created 14 characters wide, as are the other registration columns below. The
     * codMun columns are 7 wide.
     */
    @Column(name = "cnpj_coleta", length = 14)
    @DinamycReportMethods(name = "CNPJ Coleta")
    public String getCnpjColeta() {
        return cnpjColeta;
    }

    public void setCnpjColeta(String cnpjColeta) {
        this.cnpjColeta = cnpjColeta;
    }

    @Column(name = "insc_est_coleta", length = 14)
    @DinamycReportMethods(name = "Insc. Est. Coleta")
    public String getInscEstColeta() {
        return inscEstColeta;
    }

    public void setInscEstColeta(String inscEstColeta) {
        this.inscEstColeta = inscEstColeta;
    }

    @Column(name = "cod_mun_coleta", length = 7)
    @DinamycReportMethods(name = "Cód. Mun. Coleta")
    public String getCodMunColeta() {
        return codMunColeta;
    }

    public void setCodMunColeta(String codMunColeta) {
        this.codMunColeta = codMunColeta;
    }

    @Column(name = "cnpj_entrega", length = 14)
    @DinamycReportMethods(name = "CNPJ Entrega")
    public String getCnpjEntrega() {
        return cnpjEntrega;
    }

    public void setCnpjEntrega(String cnpjEntrega) {
        this.cnpjEntrega = cnpjEntrega;
    }

    @Column(name = "insc_est_entrega", length = 14)
    @DinamycReportMethods(name = "Insc. Est. Entrega")
    public String getInscEstEntrega() {
        return inscEstEntrega;
    }

    public void setInscEstEntrega(String inscEstEntrega) {
        this.inscEstEntrega = inscEstEntrega;
    }

    @Column(name = "cod_mun_entrega", length = 7)
    @DinamycReportMethods(name = "Cód. Mun. Entrega")
    public String getCodMunEntrega() {
        return codMunEntrega;
    }

    public void setCodMunEntrega(String codMunEntrega) {
        this.codMunEntrega = codMunEntrega;
    }

    /**
     * This side owns the one-to-one link: the foreign key column ID_CTRC_CARGA_TRANSPORTADA is in
     * this table and is NOT NULL, so persisting without a CtrcCargaTransportada fails. With LAZY
     * fetch the getter may return an uninitialized Hibernate proxy, whose state loads only while
     * the session is open.
     */
    @OneToOne(targetEntity = CtrcCargaTransportada.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTRC_CARGA_TRANSPORTADA", nullable = false)
    @DinamycReportMethods(name = "Carga Transportada CTRC")
    @ForeignKey(name = "FK_ctrc_coleta_entrega")
    public CtrcCargaTransportada getCtrcCargaTransportada() {
        return ctrcCargaTransportada;
    }

    public void setCtrcCargaTransportada(CtrcCargaTransportada ctrcInfoCarga) {
        this.ctrcCargaTransportada = ctrcInfoCarga;
    }
}
