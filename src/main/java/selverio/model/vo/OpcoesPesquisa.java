/*
 * Holds one user's automatic-search preferences in table opcoes_pesquisa_usuario: a flag for
 * running the search automatically and a delay in seconds. Identity for equals and hashCode is the
 * generated identificador alone. It is read through getters, so a Hibernate proxy still reports
 * its id, and toString shows the linked user.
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_pesquisa_usuario")
@QueryClassFinder(name = "Opcoes Pesquisa Usuario")
@DinamycReportClass(name = "Opcoes Pesquisa Usuario")
public class OpcoesPesquisa implements Serializable {

    private Long identificador;
    private Usuario usuario;
    /**
     * Both Short settings default to 0 on new instances, so a freshly built record has the flag
     * and the delay at zero until they are set.
     */
    private Short efetuarPesquisaAuto = 0;
    private Short tempoSegPesqAuto = 0;


    public OpcoesPesquisa() {
	super();
    }

    @Id
    @Column(name = "ID_opcoes_pesquisa_usuario", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_pesquisa_usuario")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
	return identificador;
    }

    public void setIdentificador(Long identificador) {
	this.identificador = identificador;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_op_pesquisa_usu_usuario")
    public Usuario getUsuario() {
	return usuario;
    }

    public void setUsuario(Usuario usuario) {
	this.usuario = usuario;
    }

    @Column(name = "efetuar_pesquisa_auto")
    @DinamycReportMethods(name = "Efetuar Pesquisa automatica")
    public Short getEfetuarPesquisaAuto() {
	return efetuarPesquisaAuto;
    }

    public void setEfetuarPesquisaAuto(Short efetuarPesquisaAuto) {
	this.efetuarPesquisaAuto = efetuarPesquisaAuto;
    }

    /**
     * Requires usuario to be set, otherwise this throws NullPointerException; as a lazy link, it
     * may also trigger a load from the session.
     */
    public String toString() {
	return this.getUsuario().toString();
    }

    public boolean equals(final Object other) {
	if (!(other instanceof OpcoesPesquisa))
	    return false;
	OpcoesPesquisa castOther = (OpcoesPesquisa) other;
	// Two unsaved instances both have a null id, and EqualsBuilder treats null against null as
	// equal, so they compare equal to each other.
	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    public int hashCode() {
	// With a null id the default builder (17, 37) yields 17 * 37 = 629. Once persisting assigns an
	// id, the hash changes, so an instance put in a HashSet before saving may not be found
	// afterwards.
	return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name="tempo_seg_pesq_auto")
    @DinamycReportMethods(name = "Tempo Segundos Pesquisa Auto")
    public Short getTempoSegPesqAuto() {
        return tempoSegPesqAuto;
    }

    public void setTempoSegPesqAuto(Short tempoSegPesqAuto) {
        this.tempoSegPesqAuto = tempoSegPesqAuto;
    }

}
