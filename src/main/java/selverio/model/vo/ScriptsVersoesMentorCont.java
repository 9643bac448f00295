/*
 * Maps a row of SCRIPTS_VERSOES_men_cont that links a VersaoMentorControle and a Usuario to an
 * ordered list of QueryMentorControle entries. Loading a row also loads its version, user and
 * whole query list, because all three are fetched eagerly. The queries are owned by their
 * scriptVersoes property, cascade every operation from here and take their list position from an
 * indice column. Equality and hashing use the identifier alone.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "SCRIPTS_VERSOES_men_cont")
@DinamycReportClass(name = "Scripts Versoes Mentor Cont.")
public class ScriptsVersoesMentorCont implements Serializable {
    
    private Long identificador;
    private VersaoMentorControle versaoMentorControle;
    private Usuario usuario;
    /**
     * Initialized empty so queries can be added before the first save.
     */
    private List<QueryMentorControle> querys = new ArrayList<>();
    
    @Id
    @Column(name = "ID_SCRIPTS_VERSOES_MEN_CONT")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_SCRIPTS_VERSOES_men_cont")
    @DinamycReportMethods(name = "Id. Scripts Versoes Mentor Cont.")
    public Long getIdentificador() {
        return identificador;
    }
    
    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }
    
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_VERSAO_mentor_Cont")
    @DinamycReportMethods(name = "Versao Mentor Controle")
    @ForeignKey(name = "FK_SCRIPT_VER_men_cont_VER")
    public VersaoMentorControle getVersaoMentorControle() {
        return versaoMentorControle;
    }
    
    public void setVersaoMentorControle(VersaoMentorControle versao) {
        this.versaoMentorControle = versao;
    }
    
    /**
     * Compares identifiers even when they are null, so any two unsaved instances are equal; this
     * agrees with hashCode, which gives them the same value.
     */
    @Override
    public boolean equals(Object other) {
        if ( !(other instanceof ScriptsVersoesMentorCont) )
            return false;
        ScriptsVersoesMentorCont castOther = (ScriptsVersoesMentorCont) other;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }
    
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
    /**
     * List positions come from the indice column with base 0, so the query stored with indice 0
     * becomes the first element. DELETE_ORPHAN deletes a query row once it leaves the list.
     */
    @OneToMany(mappedBy = "scriptVersoes", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Cascade({
            org.hibernate.annotations.CascadeType.ALL,
            org.hibernate.annotations.CascadeType.DELETE_ORPHAN
    })
    @DinamycReportMethods(name = "Querys")
    @IndexColumn(base = 0, name = "indice", columnDefinition = "indice")
    public List<QueryMentorControle> getQuerys() {
        return querys;
    }
    
    public void setQuerys(List<QueryMentorControle> querys) {
        this.querys = querys;
    }

    @ManyToOne
    @JoinColumn(name = "id_usuario")
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_SCRIPTS_VER_MEN_CONT_USU")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
    
}
